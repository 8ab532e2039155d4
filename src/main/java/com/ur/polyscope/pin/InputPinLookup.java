/*
 * Fills the IOPinLookup base with every input pin that IOService and the configured I/O interfaces
 * expose, in a fixed order: built-in digital pins, all analog inputs, MODBUS and IMMI interface
 * inputs, custom signals, then general-purpose input registers. rebuild overrides a hook of
 * IOPinLookup, and ioService, lookupService, ioInterfaces and addPins all come from that base.
 */
package com.ur.polyscope.pin;

import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.pin.service.IOInterface;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.pin.service.IOService.IOInterfaceType;
import com.ur.polyscope.pin.service.IOService.IOSignalType;

import java.util.Set;

/**
 * Helps find pins quickly.
 */
public class InputPinLookup extends IOPinLookup {

    /**
     * Creates a lookup over the input pins provided by the given services.
     */
    public InputPinLookup(IOService ioService, InstallationComponentLookup lookupService, Set<IOInterface> ioInterfaces) {
        super(ioService, lookupService, ioInterfaces);
    }

    /** {@inheritDoc} */
    @Override
    protected void rebuild() {
        addPins(ioService.getStandardDigitalInputPins());
        addPins(ioService.getToolDigitalInputPins());
        addPins(ioService.getConfigurableDigitalInputPins());

        addPins(ioService.getAllAnalogInputPins());
        
        // Interface inputs are added only when an installation exists; MODBUS pins from every
        // interface come before any IMMI pins.
        if (lookupService.hasInstallation()) {
            for (IOInterface each: ioInterfaces) {
               addPins(each.getInputs(IOInterfaceType.MODBUS, IOSignalType.ALL));
            }
            for (IOInterface each: ioInterfaces) {
            	addPins(each.getInputs(IOInterfaceType.IMMI, IOSignalType.ALL));
            }
        }

        addPins(ioService.getCustomDigitalInputPins());
        addPins(ioService.getCustomAnalogInputPins());
        addPins(ioService.getCustomIntegerInputPins());

        addPins(ioService.getGeneralPurposeBooleanInputRegisters());
        addPins(ioService.getGeneralPurposeIntInputRegisters());
        addPins(ioService.getGeneralPurposeFloatInputRegisters());
    }

}
