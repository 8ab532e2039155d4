package com.ur.polyscope.pin;

/**
 * This interface is used to indicate that a pin has got the ability to assign an
 * IOPinAction to the user defined two input events.
 */
public interface InputActionPin {
	
	/**
	 * Gets the IOPinAction assigned to this.
	 * @return IOPinAction for this pin. It may not be null, but may return 
	 * an IOPinAction which is not assigned anything, e.g. \ref DefaultInputPinAction 
	 */
	PinAction getIOPinAction();
	
	/**
	 * Sets the IOPinAction for this pin.
	 * @param action
	 */
	void setIOPinAction(PinAction action);
	
        /**
         * Generates script code that waits for an input signal and then performs the action
         * @return the script code
         */
        String generateInputActionScriptCode();
}
