// Stand-in for PolyScope's ReportLevel: the level of a robot message, by its id on the wire.
package com.ur.view.constants.errorcodes;

public enum ReportLevel {
    INFO(0), WARNING(1), ERROR(2);

    private final int id;

    ReportLevel(int id) {
        this.id = id;
    }

    public static ReportLevel byId(int id) {
        for (ReportLevel level : values()) {
            if (level.id == id) {
                return level;
            }
        }
        return null;
    }
}
