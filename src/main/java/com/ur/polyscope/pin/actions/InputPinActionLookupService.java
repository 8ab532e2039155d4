package com.ur.polyscope.pin.actions;

import com.ur.polyscope.pin.PinAction;

public interface InputPinActionLookupService {
	
	/**
	 * Lookups the Action which should be invoked for a given hardware edge
	 */
	PinAction getPinAction(InputPinAction inputPinAction);
	
}
