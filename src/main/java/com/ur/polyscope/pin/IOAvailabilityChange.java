/*
 * Declares a single callback for asking that I/O availability be refreshed.
 */
package com.ur.polyscope.pin;

public interface IOAvailabilityChange {

	void requestUpdateIOAvailability();

}
