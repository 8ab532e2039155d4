// Stand-in for the robot controller's ControllerInterface: keeps and prints each URScript it is sent while connected.
// Connecting opens its RTDE server (it stays open until close()), then notifies ControllerSocketListener and ControllerConnectionListener; the script "set real" makes RobotState real.
package com.ur.polyscope.controllerinterface;

import com.ur.monitor.RobotState;
import com.ur.util.event.EventNotificationService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ControllerInterface {
    public final RTDEServer rtde = new RTDEServer();
    private final List<String> scripts = new CopyOnWriteArrayList<>();
    private volatile boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public boolean runScript(String script) {
        if (!connected) {
            return false;
        }
        scripts.add(script);
        System.out.print(script.endsWith("\n") ? script : script + "\n");
        if (script.trim().equals("set real")) {
            RobotState.getLatestRobotState().real = true;
        }
        return true;
    }

    public List<String> getScripts() {
        return scripts;
    }

    public void connect() {
        try {
            rtde.open();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        connected = true;
        EventNotificationService.notify(ControllerSocketListener.class, listener -> listener.socketConnectionChanged(true));
        EventNotificationService.notify(ControllerConnectionListener.class, ControllerConnectionListener::connectedToController);
    }

    public void disconnect() {
        connected = false;
        EventNotificationService.notify(ControllerSocketListener.class, listener -> listener.socketConnectionChanged(false));
        EventNotificationService.notify(ControllerConnectionListener.class, ControllerConnectionListener::disconnectedFromController);
    }
}
