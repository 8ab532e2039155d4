/*
 * Fills the IOPinLookup base with every output pin that IOService and the configured I/O
 * interfaces expose, following the same order as InputPinLookup. The one difference in sources is
 * that only standard analog outputs are added among the built-in analog pins.
 */
package com.ur.polyscope.pin;

import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.pin.service.IOInterface;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.pin.service.IOService.IOInterfaceType;
import com.ur.polyscope.pin.service.IOService.IOSignalType;

import java.util.Set;

/**
 * Helps find output pins quickly.
 */
public class OutputPinLookup extends IOPinLookup {
     
    /**
     * Creates a lookup over the output pins provided by the given services.
     */
	public OutputPinLookup(IOService ioService, InstallationComponentLookup lookupService, Set<IOInterface> ioInterfaces) {
		super(ioService, lookupService, ioInterfaces);
	}

	/** {@inheritDoc} */
	@Override
	protected void rebuild() {
		addPins(ioService.getStandardDigitalOutputPins());
		addPins(ioService.getToolDigitalOutputPins());
		addPins(ioService.getConfigurableDigitalOutputPins());
		addPins(ioService.getStandardAnalogOutputPins());
		// Interface outputs are added only when an installation exists; MODBUS pins from every
		// interface precede all IMMI pins.
		if (lookupService.hasInstallation()) {
			for (IOInterface each: ioInterfaces) {
				addPins(each.getOutputs(IOInterfaceType.MODBUS, IOSignalType.ALL));
			}
			for (IOInterface each: ioInterfaces) {
				addPins(each.getOutputs(IOInterfaceType.IMMI, IOSignalType.ALL));
			}
		}

		addPins(ioService.getCustomDigitalOutputPins());
		addPins(ioService.getCustomAnalogOutputPins());
		addPins(ioService.getCustomIntegerOutputPins());

		addPins(ioService.getGeneralPurposeBooleanOutputRegisters());
		addPins(ioService.getGeneralPurposeIntOutputRegisters());
		addPins(ioService.getGeneralPurposeFloatOutputRegisters());
	}

}
