// Stand-in for PolyScope's AccessModeService: the current access mode.
package com.ur.polyscope.security.accessmode;

public class AccessModeService {
    private volatile AccessMode accessMode = AccessMode.REMOTE;

    public AccessMode getAccessMode() {
        return accessMode;
    }

    public void setAccessMode(AccessMode accessMode) {
        this.accessMode = accessMode;
    }
}
