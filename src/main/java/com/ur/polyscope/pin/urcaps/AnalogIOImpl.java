package com.ur.polyscope.pin.urcaps;

import com.ur.polyscope.viewfacade.pin.Pin;
import com.ur.urcap.api.domain.io.IO;

/**
 * URCap I/O of an analog pin or of a float register.
 */
public class AnalogIOImpl extends IOImpl
{
    public AnalogIOImpl(Pin<?> ioPin, IO.InterfaceType interfaceType)
    {
        super(ioPin, IO.IOType.ANALOG, interfaceType);
    }

    @Override
    protected String convertToScriptValue(Object value)
    {
        return String.valueOf(((Number) value).doubleValue());
    }
}
