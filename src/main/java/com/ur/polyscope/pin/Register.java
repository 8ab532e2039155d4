package com.ur.polyscope.pin;

import com.ur.polyscope.viewfacade.pin.Pin;

/**
 * Marker interface for General Purpose Registers.
 */
public interface Register<V> extends Pin<V> {
    
}
