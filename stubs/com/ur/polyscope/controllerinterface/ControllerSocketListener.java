// Stand-in for PolyScope's ControllerSocketListener: told when the socket to the controller opens or closes.
package com.ur.polyscope.controllerinterface;

public interface ControllerSocketListener {
    void socketConnectionChanged(boolean isConnected);
}
