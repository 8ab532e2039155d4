package com.ur.polyscope.pin;

import com.ur.polyscope.installation.InstallationComponentLookup;

/**
 * Should have the same behavior as a {@link ConfigurableIOPin} but without the actual
 * configuration.
 */
public class ProxyConfigurationIOPin extends ConfigurableIOPin {

	private PinAction action;

    public ProxyConfigurationIOPin(boolean isInput, int pin, ConfigurableName provider, InstallationComponentLookup lookupService) {
        super(isInput, pin, provider, lookupService);
        this.action = DefaultInputPinAction.INPUT_PIN_ACTION_NONE;
    }
    
    @Override
    public PinAction getIOPinAction() {
        return this.action;
    }
    
    @Override
    public void setIOPinAction(PinAction action) {
        this.action = action;
    }
}
