// Stand-in for PolyScope's URVersion: a major.minor version of PolyScope.
package com.ur.polyscope.version.urversion;

public class URVersion {
    public static final URVersion POLYSCOPE_VERSION_3_0 = new URVersion(3, 0);
    public static final URVersion CURRENT = new URVersion(5, 0);

    private final int major;
    private final int minor;

    public URVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public static boolean isLessThan(URVersion version, URVersion other) {
        return version.major < other.major || (version.major == other.major && version.minor < other.minor);
    }
}
