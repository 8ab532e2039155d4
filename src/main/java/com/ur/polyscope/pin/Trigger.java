/*
 * Declares a callback for a press and another for its release.
 */
package com.ur.polyscope.pin;

public interface Trigger
{
	public void onPress();
	public void onRelease();
}
