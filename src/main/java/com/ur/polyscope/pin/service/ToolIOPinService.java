/*
 * Declares a single boolean query, isPoweredPin, for tool IO pins.
 */
package com.ur.polyscope.pin.service;

public interface ToolIOPinService {

    boolean isPoweredPin();
    
}
