// Stand-in for PolyScope's PreSetInstallation: run before an installation is set.
package com.ur.polyscope.installation.domain;

import com.ur.polyscope.installation.Installation;

public interface PreSetInstallation {
    void preLoad(Installation oldInstallation, Installation newInstallation);
}
