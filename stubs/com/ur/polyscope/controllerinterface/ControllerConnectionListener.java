// Stand-in for PolyScope's ControllerConnectionListener.
package com.ur.polyscope.controllerinterface;

public interface ControllerConnectionListener {
    void connectedToController();

    void failedToSendMessage(String message);

    void disconnectedFromController();
}
