// Stand-in for the URCap API's IO: the kinds of value and of interface of an I/O.
package com.ur.urcap.api.domain.io;

public interface IO {

    enum IOType {
        DIGITAL, ANALOG, INTEGER
    }

    enum InterfaceType {
        STANDARD, TOOL, CONFIGURABLE, GENERAL_PURPOSE
    }
}
