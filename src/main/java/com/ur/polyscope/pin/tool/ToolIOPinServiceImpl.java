/*
 * Answers whether the tool IO pins are powered by reading the installation's ToolIOSettings
 * through the injected component lookup. The answer is true only when that component exists and
 * its tool mode's output mode is POWER.
 */
package com.ur.polyscope.pin.tool;

import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.io.tool.ToolIOSettings;
import com.ur.polyscope.pin.service.ToolIOPinService;
import com.ur.view.constants.dev.ToolOutputMode;

import javax.inject.Inject;

/**
 * Implementation for the Tool IO Pin service.
 */
public class ToolIOPinServiceImpl implements ToolIOPinService {

    /**
     * Injected source of installation components, queried fresh on every call.
     */
    private final InstallationComponentLookup lookupService;
    
    @Inject
    public ToolIOPinServiceImpl(InstallationComponentLookup lookupService){
        this.lookupService = lookupService;
    }
    
    /**
     * @return True if the tool output mode is POWER, false otherwise. 
     */
    @Override
    public boolean isPoweredPin(){
        // The first lookup guards the second, so a missing ToolIOSettings component gives false
        // instead of a NullPointerException.
        if(lookupService.getComponent(ToolIOSettings.class) != null && 
           lookupService.getComponent(ToolIOSettings.class).getToolMode().getOutputMode() == ToolOutputMode.POWER){
            return true;
        }
        return false;
    }

}
