package com.ur.polyscope.pin.service;

import com.ur.polyscope.viewfacade.pin.Pin;

import java.util.Collection;

/**
 * Interface used for broadcasting io interfaces to the io service.
 * The inputs and outputs of io interface need to be broadcasted to the {@link IOService}
 * 
 */
public interface IOInterface {
    
    /**
     *  Obtain the list of inputs that the io interface has
     * <br>
     * for example: {@code getInputs(STANDARD, DIGITAL)} will return a list of all
     * standard digital input pins.
     *
     * @param interfaceType
     *            - the io interface type.
     * @param signalTypes
     *            - the io signal types.
     * @return a {@link Collection} consisting of all input pins that are
     *         associated with interface type and signal types.
     */
    public Collection<? extends Pin<?>> getInputs(IOService.IOInterfaceType interfaceType, IOService.IOSignalType... signalTypes);

    /**
     * @see {@link #getInputs(IOService.IOInterfaceType, IOService.IOSignalType...)}
     * @param interfaceType - the io interface type.
     * @param signalTypes - the io signal types.
     * @return a {@link Collection} consisting of all output pins that are
     *         associated with interface type and signal types.
     */
    public Collection<? extends Pin<?>> getOutputs(IOService.IOInterfaceType interfaceType, IOService.IOSignalType... signalTypes);

}
