package com.ur.polyscope.pin;

/**
 * This interface indicates that a pin either has configurable values that may be left up to
 * the user OR that the pin may be set or unset at runtime in the ActionScriptView using
 * handwritten URScript.
 *
 */
public interface ModifiablePin extends OutputActionPin {
	
	/**
	 * Get the modification choice for this pin.
	 * @return Choice for this pin enumerated according to the particular pin's implementation.
	 */
	int getModificationChoice();
	
	/**
	 * Set this pins modification choice according its internal enumeration.
	 * @param choice Modification choice
	 */
	void setModificationChoice(int choice);

}
