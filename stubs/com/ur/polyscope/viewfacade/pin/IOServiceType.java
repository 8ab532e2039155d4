// Stand-in for PolyScope's IOServiceType: the kind of value a pin carries.
package com.ur.polyscope.viewfacade.pin;

public enum IOServiceType {
    DIGITAL, ANALOG, INTEGER, BOOLEAN, FLOAT, UNKNOWN
}
