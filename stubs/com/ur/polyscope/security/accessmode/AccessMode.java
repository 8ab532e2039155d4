// Stand-in for PolyScope's AccessMode: whether the robot is controlled locally or remotely.
package com.ur.polyscope.security.accessmode;

public enum AccessMode {
    LOCAL, REMOTE;

    public static boolean isLocal(AccessMode mode) {
        return mode == LOCAL;
    }
}
