/*
 * Integer-register I/O: passes the INTEGER type to IOImpl and renders values as whole-number
 * script text.
 */
package com.ur.polyscope.pin.urcaps;

import com.ur.polyscope.viewfacade.pin.Pin;
import com.ur.urcap.api.domain.io.IO;

/**
 * URCap I/O of an integer register.
 */
public class IntegerIOImpl extends IOImpl
{
    public IntegerIOImpl(Pin<?> ioPin, IO.InterfaceType interfaceType)
    {
        super(ioPin, IO.IOType.INTEGER, interfaceType);
    }

    @Override
    protected String convertToScriptValue(Object value)
    {
        // intValue truncates fractional numbers toward zero, so 3.9 becomes "3"; non-Number values
        // throw ClassCastException.
        return String.valueOf(((Number) value).intValue());
    }
}
