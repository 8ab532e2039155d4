package com.ur.polyscope.pin;

/**
 * An interface which pins that must be resolved in order to become usable by the view
 * code should implement. In that case one needs to do a name-based lookup
 * in order to correctly identify the Pin something is referring to.
 *
 */
public interface ResolvablePin {

    /**
     * Whether the pin is currently resolvable to an existing Pin.
     * 
     * @return true if this pin is in the Pin list.
     */
    public boolean isResolvable();

}
