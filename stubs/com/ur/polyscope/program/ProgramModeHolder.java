// Stand-in for PolyScope's ProgramModeHolder: whether the program may be edited.
package com.ur.polyscope.program;

public class ProgramModeHolder {
    public enum ProgramMode {
        Editable, ReadOnly
    }

    private volatile ProgramMode mode = ProgramMode.Editable;

    public ProgramMode getMode() {
        return mode;
    }

    public void setMode(ProgramMode mode) {
        this.mode = mode;
    }
}
