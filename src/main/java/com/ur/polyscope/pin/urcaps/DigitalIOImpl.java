package com.ur.polyscope.pin.urcaps;

import com.ur.polyscope.viewfacade.pin.Pin;
import com.ur.urcap.api.domain.io.IO;

/**
 * URCap I/O of a digital pin (standard, tool or configurable) or of a boolean register.
 */
public class DigitalIOImpl extends IOImpl
{
    public DigitalIOImpl(Pin<?> ioPin, IO.InterfaceType interfaceType)
    {
        super(ioPin, IO.IOType.DIGITAL, interfaceType);
    }

    @Override
    protected String convertToScriptValue(Object value)
    {
        return ((Boolean) value) ? "True" : "False";
    }
}
