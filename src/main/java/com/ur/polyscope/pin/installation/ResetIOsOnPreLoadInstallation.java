/*
 * Before an installation is set, it resets the output actions of the incoming installation; a null
 * incoming installation is skipped and the old one is left untouched.
 */
package com.ur.polyscope.pin.installation;

import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.domain.PreSetInstallation;
import com.ur.polyscope.pin.service.IOService;

public class ResetIOsOnPreLoadInstallation implements PreSetInstallation {
    
    @Override
    public void preLoad(Installation oldInstallation, Installation newInstallation) {
        if (newInstallation != null) {
            newInstallation.getComponent(IOService.class).resetOutputActions();
        }
    }

}
