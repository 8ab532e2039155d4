// Stand-in for PolyScope's InstallationComponentLookup: the components of the current installation.
package com.ur.polyscope.installation;

public interface InstallationComponentLookup {
    <T> T getComponent(Class<T> type);

    boolean hasInstallation();
}
