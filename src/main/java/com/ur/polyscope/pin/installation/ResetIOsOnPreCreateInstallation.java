/*
 * Acts as a pre-create installation hook whose sole step is having the injected IOService reset
 * pin names and actions.
 */
package com.ur.polyscope.pin.installation;

import com.ur.polyscope.installation.domain.PreCreateInstallation;
import com.ur.polyscope.pin.service.IOService;

import javax.inject.Inject;

public final class ResetIOsOnPreCreateInstallation implements PreCreateInstallation{
    private IOService ioService;

    /**
     * Private, so instances come only from the injector.
     */
    @Inject
    private ResetIOsOnPreCreateInstallation(IOService ioService){
        this.ioService = ioService;
    }
    
    @Override
    public void preCreate(){
        ioService.resetPinNamesAndActions();
    }
}
