// Stand-in for PolyScope's IgnorePersistence: marks an installation component that the installation file leaves out.
package com.ur.polyscope.installation;

public interface IgnorePersistence {
}
