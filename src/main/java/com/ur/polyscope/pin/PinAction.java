package com.ur.polyscope.pin;

import com.ur.polyscope.pin.internal.TextResource;

/**
 * Interface to indicate what actions a input pin may trigger when pressed / released.
 */
public interface PinAction {
	
	/**
	 * @return Short name of function for usage in script.
	 */
	String getShortFunctionName();
	
	/**
	 * Get the display name that should be used in Polyscope.
	 * @param resource TextResource used for localizing name
	 * @return Name that Polyscope should present to user.
	 */
	String getLocalizedName(TextResource resource);
	
	void onPress();
	
	void onRelease();
	
	String name();

}
