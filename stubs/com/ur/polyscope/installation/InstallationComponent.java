// Stand-in for PolyScope's InstallationComponent: a part of the installation.
package com.ur.polyscope.installation;

public interface InstallationComponent {
}
