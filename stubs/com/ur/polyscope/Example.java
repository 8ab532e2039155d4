// The example run: does the host's part and no more. It starts the bundle in the PolyScope stand-in, sets a new
// installation and connects the controller stand-in, which prints each script it receives.
package com.ur.polyscope;

import com.ur.polyscope.pin.internal.impl.Activator;

public final class Example {
    private Example() {}

    public static void main(String[] args) throws Exception {
        PolyScope polyScope = PolyScope.start(new Activator());
        polyScope.setInstallation(polyScope.newInstallation());
        polyScope.controller.connect();
        polyScope.stop();
        System.exit(0);
    }
}
