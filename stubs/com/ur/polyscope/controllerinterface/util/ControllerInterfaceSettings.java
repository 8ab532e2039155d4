// Stand-in for PolyScope's ControllerInterfaceSettings: the controller's address is a setting
// (system property polyscope.controller.ip), this machine by default.
package com.ur.polyscope.controllerinterface.util;

public final class ControllerInterfaceSettings {
    private ControllerInterfaceSettings() {}

    public static String getControllerSocketIp() {
        return System.getProperty("polyscope.controller.ip", "127.0.0.1");
    }
}
