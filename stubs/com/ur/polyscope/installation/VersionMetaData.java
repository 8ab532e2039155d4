// Stand-in for PolyScope's VersionMetaData: the version of PolyScope that created an installation.
package com.ur.polyscope.installation;

import com.ur.polyscope.version.urversion.URVersion;

public class VersionMetaData {
    private final URVersion createdInVersion;

    public VersionMetaData(URVersion createdInVersion) {
        this.createdInVersion = createdInVersion;
    }

    public URVersion getCreatedInVersion() {
        return createdInVersion;
    }
}
