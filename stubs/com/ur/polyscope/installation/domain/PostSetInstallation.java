// Stand-in for PolyScope's PostSetInstallation: run after an installation is set.
package com.ur.polyscope.installation.domain;

import com.ur.polyscope.installation.Installation;

public interface PostSetInstallation {
    void postLoad(Installation newInstallation);
}
