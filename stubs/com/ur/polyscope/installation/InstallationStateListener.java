// Stand-in for PolyScope's InstallationStateListener.
package com.ur.polyscope.installation;

public interface InstallationStateListener {
    void installationModified();

    void installationLoaded(Installation next);

    class Template implements InstallationStateListener {
        @Override
        public void installationModified() {
        }

        @Override
        public void installationLoaded(Installation next) {
        }
    }
}
