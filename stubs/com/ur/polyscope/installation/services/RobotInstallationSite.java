// Stand-in for PolyScope's RobotInstallationSite: holds the current installation and looks up its components.
package com.ur.polyscope.installation.services;

import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationComponentLookup;

public class RobotInstallationSite implements InstallationComponentLookup {
    private volatile Installation installation;

    public Installation getInstallation() {
        return installation;
    }

    public void setInstallation(Installation installation) {
        this.installation = installation;
    }

    @Override
    public <T> T getComponent(Class<T> type) {
        return installation == null ? null : installation.getComponent(type);
    }

    @Override
    public boolean hasInstallation() {
        return installation != null;
    }
}
