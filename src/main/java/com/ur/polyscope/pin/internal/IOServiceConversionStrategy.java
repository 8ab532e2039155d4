/*
 * Converts the IOService to and from the persistence tree. marshal writes one node for each pin
 * group, holding user names, input actions or output actions, plus nodes for the global output
 * signal options and the analog range and domain. After that, each PersistIOPart may add its own
 * nodes. unmarshal walks the child nodes, matches each by name and applies the stored arrays to
 * the pins of the injected ioService in place. It also offers every node to each part. The pin
 * data is read from the injected ioService and installation; only the parts receive the toMarshal
 * argument.
 */
package com.ur.polyscope.pin.internal;

import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.persistence.ConversionStrategyTemplate;
import com.ur.polyscope.persistence.PersistReader;
import com.ur.polyscope.persistence.PersistWriter;
import com.ur.polyscope.pin.AbstractPin;
import com.ur.polyscope.pin.DefaultInputPinAction;
import com.ur.polyscope.pin.InputActionPin;
import com.ur.polyscope.pin.OutputActionPin;
import com.ur.polyscope.pin.PersistIOPart;
import com.ur.polyscope.pin.actions.InputPinAction;
import com.ur.polyscope.pin.actions.InputPinActionLookupService;
import com.ur.polyscope.pin.actions.OutputPinAction;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.viewfacade.pin.Pin;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public class IOServiceConversionStrategy extends ConversionStrategyTemplate<IOService> {
    /**
     * These node names are the persisted format; unmarshal matches against the same constants, so
     * changing a value causes nodes saved under the old name to be skipped.
     */
    private final static String DIGITAL_INPUT_NAMES = "DigitalInputNames";
    private final static String DIGITAL_OUTPUT_NAMES = "DigitalOutputNames";
    private final static String DIGITAL_INPUT_ACTIONS = "DigitalInputActions";
    private final static String DIGITAL_OUTPUT_ACTIONS = "DigitalOutputActions";
    private final static String TOOL_DIGITAL_INPUT_NAMES = "ToolDigitalInputNames";
    private final static String TOOL_DIGITAL_OUTPUT_NAMES = "ToolDigitalOutputNames";
    private final static String TOOL_DIGITAL_INPUT_ACTIONS = "ToolDigitalInputActions";
    private final static String TOOL_DIGITAL_OUTPUT_ACTIONS = "ToolDigitalOutputActions";
    private final static String TOOL_ANALOG_INPUT_NAMES = "ToolAnalogInputNames";
    private final static String ANALOG_INPUT_NAMES = "AnalogInputNames";
    private final static String ANALOG_OUTPUT_NAMES = "AnalogOutputNames";
    private final static String ANALOG_OUTPUT_ACTIONS = "AnalogOutputActions";
    private final static String CONFIGURABLE_INPUT_NAMES = "ConfigurableInputNames";
    private final static String CONFIGURABLE_OUTPUT_NAMES = "ConfigurableOutputNames";
    private final static String CONFIGURABLE_INPUT_ACTIONS = "ConfigurableInputActions";
    private final static String CONFIGURABLE_OUTPUT_ACTIONS = "ConfigurableOutputActions";
    private final static String OUTPUT_SIGNAL_OPTIONS = "outputSignalOptions";
    private final static String ANALOG_INPUT_RANGE  = "analogInputRange";
    private final static String ANALOG_OUTPUT_DOMAIN  = "analogOutputDomain";
    /**
     * A copy of the injected set; because HashSet has no defined iteration order, the order in
     * which the parts write and read is unspecified.
     */
    private final Set<PersistIOPart> ioConversionParts;
    private final Installation installation;
    private final IOService ioService;
    private final InputPinActionLookupService inputPinActionLookupService;

    @Inject
    public IOServiceConversionStrategy(Set<PersistIOPart> ioConversionParts, Installation installation, IOService ioService, InputPinActionLookupService inputPinActionLookupService) {
        super(IOService.class);
        this.ioConversionParts = new HashSet<PersistIOPart>(ioConversionParts);
        this.installation = installation;
        this.ioService = ioService;
        this.inputPinActionLookupService = inputPinActionLookupService;
    }
    
    @Override
    public void marshal(IOService toMarshal, PersistWriter writer) {
        // Every name array has the same length and order as its pin array, so entry i belongs to
        // pin i.
        writer.createNodeWithValueAttribute(DIGITAL_INPUT_NAMES, getUserDefinedNames(ioService.getStandardDigitalInputPins()));
        writer.createNodeWithValueAttribute(DIGITAL_OUTPUT_NAMES, getUserDefinedNames(ioService.getStandardDigitalOutputPins()));
        writer.createNodeWithValueAttribute(TOOL_DIGITAL_INPUT_NAMES, getUserDefinedNames(ioService.getToolDigitalInputPins()));
        writer.createNodeWithValueAttribute(TOOL_DIGITAL_OUTPUT_NAMES, getUserDefinedNames(ioService.getToolDigitalOutputPins()));
        writer.createNodeWithValueAttribute(TOOL_ANALOG_INPUT_NAMES, getUserDefinedNames(ioService.getToolAnalogInputPins()));
        writer.createNodeWithValueAttribute(ANALOG_INPUT_NAMES, getUserDefinedNames(ioService.getStandardAnalogInputPins()));
        writer.createNodeWithValueAttribute(ANALOG_OUTPUT_NAMES, getUserDefinedNames(ioService.getStandardAnalogOutputPins()));
        writer.createNodeWithValueAttribute(CONFIGURABLE_INPUT_NAMES, getUserDefinedNames(ioService.getConfigurableDigitalInputPins()));
        writer.createNodeWithValueAttribute(CONFIGURABLE_OUTPUT_NAMES, getUserDefinedNames(ioService.getConfigurableDigitalOutputPins()));
        // The output signal options are static on AbstractPin, so they are shared by all pins
        // rather than held per pin group.
        writer.createNodeWithValueAttribute(OUTPUT_SIGNAL_OPTIONS, AbstractPin.getOutputSignalOptions());
        writer.createNodeWithValueAttribute(ANALOG_INPUT_RANGE,installation.getComponent(IOService.class).getAnalogInputRange());
        writer.createNodeWithValueAttribute(ANALOG_OUTPUT_DOMAIN,installation.getComponent(IOService.class).getAnalogOutputDomain());
        
        // Input actions are written only for the standard, tool and configurable digital inputs;
        // analog inputs get no action node.
        writer.createNodeWithValueAttribute(DIGITAL_INPUT_ACTIONS, writeInputPinActions(ioService.getStandardDigitalInputPins()));
        writer.createNodeWithValueAttribute(TOOL_DIGITAL_INPUT_ACTIONS, writeInputPinActions(ioService.getToolDigitalInputPins()));
        writer.createNodeWithValueAttribute(CONFIGURABLE_INPUT_ACTIONS, writeInputPinActions(ioService.getConfigurableDigitalInputPins()));
        
        writer.createNodeWithValueAttribute(DIGITAL_OUTPUT_ACTIONS, writeOutputPinActions(ioService.getStandardDigitalOutputPins()));
        writer.createNodeWithValueAttribute(TOOL_DIGITAL_OUTPUT_ACTIONS, writeOutputPinActions(ioService.getToolDigitalOutputPins()));
        writer.createNodeWithValueAttribute(ANALOG_OUTPUT_ACTIONS, writeOutputPinActions(ioService.getStandardAnalogOutputPins()));
        writer.createNodeWithValueAttribute(CONFIGURABLE_OUTPUT_ACTIONS, writeOutputPinActions(ioService.getConfigurableDigitalOutputPins()));
        
        // The parts write after all built-in nodes, inside the same parent node.
        for (PersistIOPart each : ioConversionParts) {
            each.marshal(toMarshal, installation, writer);
        }
    }

    /**
     * Every pin in the array must be an OutputActionPin with a non-null action, because each one
     * is cast and its action's name() is called.
     */
    private String[] writeOutputPinActions(Pin<?>[] pins) {
        String[] actions = new String[pins.length];
        for (int i = 0; i < pins.length; i++) {
            actions[i] = ((OutputActionPin)pins[i]).getOutputAction().name();
        }
        return actions;
    }

    /**
     * A pin that is not an InputActionPin, or whose action is not a DefaultInputPinAction, is
     * stored as NONE, so the result always matches the pin count. For example, with three pins
     * where the middle one has another kind of action, the result is [a, "NONE", c].
     */
    private String[] writeInputPinActions(Pin<?>[] pins) {
        String[] actions = new String[pins.length];
        for (int i = 0; i < pins.length; i++) {
            if (pins[i] instanceof InputActionPin && ((InputActionPin)pins[i]).getIOPinAction() instanceof DefaultInputPinAction) {
                InputActionPin ioPin = (InputActionPin)pins[i];
                actions[i] = ioPin.getIOPinAction().name();
            } else {
                actions[i] = InputPinAction.NONE.name(); 
            }
        }
        return actions;
    }

    /**
     * Expects the reader to be positioned on the IOService node. The separate if-chains test each
     * child against every group name, and because the names are distinct, at most one built-in
     * branch applies to a node. Nodes that are not recognized are ignored.
     */
    @Override
    public IOService unmarshal(PersistReader reader) {
            while (reader.hasMoreNodes()) {
                reader.moveToChildNode();
                if (reader.isNode(DIGITAL_INPUT_NAMES)) {
                    setUserDefinedNames(ioService.getStandardDigitalInputPins(), reader.getStringValueArray());
                } else if (reader.isNode(DIGITAL_OUTPUT_NAMES)) {
                    setUserDefinedNames(ioService.getStandardDigitalOutputPins(), reader.getStringValueArray());
                } else if (reader.isNode(DIGITAL_INPUT_ACTIONS)) {
                    readPinActions(ioService.getStandardDigitalInputPins(), reader.getStringValueArray());
                } else if (reader.isNode(TOOL_DIGITAL_INPUT_ACTIONS)) {
                    readPinActions(ioService.getToolDigitalInputPins(), reader.getStringValueArray());
                } else if (reader.isNode(CONFIGURABLE_INPUT_ACTIONS)) {
                    readPinActions(ioService.getConfigurableDigitalInputPins(), reader.getStringValueArray());
                }
                
                if (reader.isNode(TOOL_DIGITAL_INPUT_NAMES)) {
                    setUserDefinedNames(ioService.getToolDigitalInputPins(), reader.getStringValueArray());
                } else if (reader.isNode(TOOL_DIGITAL_OUTPUT_NAMES)) {
                    setUserDefinedNames(ioService.getToolDigitalOutputPins(), reader.getStringValueArray());
                } else if (reader.isNode(TOOL_ANALOG_INPUT_NAMES)) {
                    setUserDefinedNames(ioService.getToolAnalogInputPins(), reader.getStringValueArray());
                }

                if (reader.isNode(ANALOG_INPUT_NAMES)) {
                    setUserDefinedNames(ioService.getStandardAnalogInputPins(), reader.getStringValueArray());
                } else if (reader.isNode(ANALOG_OUTPUT_NAMES)) {
                    setUserDefinedNames(ioService.getStandardAnalogOutputPins(), reader.getStringValueArray());
                }

                if (reader.isNode(CONFIGURABLE_INPUT_NAMES)) {
                    setUserDefinedNames(ioService.getConfigurableDigitalInputPins(), reader.getStringValueArray());
                } else if (reader.isNode(CONFIGURABLE_OUTPUT_NAMES)) {
                    setUserDefinedNames(ioService.getConfigurableDigitalOutputPins(), reader.getStringValueArray());
                }
                
                if (reader.isNode(OUTPUT_SIGNAL_OPTIONS)) {
                    // These nodes hold integer arrays, as marshal wrote them, so they are read
                    // with the integer accessor rather than as strings.
                    AbstractPin.setOutputSignalOptions(reader.getIntegerArrayValueAttribute());
                } else if (reader.isNode(ANALOG_INPUT_RANGE)) {
                    installation.getComponent(IOService.class).setAnalogInputRange(reader.getIntegerArrayValueAttribute());
                } else if (reader.isNode(ANALOG_OUTPUT_DOMAIN)) {
                    installation.getComponent(IOService.class).setAnalogOutputDomain(reader.getIntegerArrayValueAttribute());
                }
                
                if (reader.isNode(DIGITAL_OUTPUT_ACTIONS)) {
                    readOutputPinActions(ioService.getStandardDigitalOutputPins(), reader.getStringValueArray());
                }
                if (reader.isNode(TOOL_DIGITAL_OUTPUT_ACTIONS)) {
                    readOutputPinActions(ioService.getToolDigitalOutputPins(), reader.getStringValueArray());
                }
                if (reader.isNode(ANALOG_OUTPUT_ACTIONS)) {
                    readOutputPinActions(ioService.getStandardAnalogOutputPins(), reader.getStringValueArray());
                }
                if (reader.isNode(CONFIGURABLE_OUTPUT_ACTIONS)) {
                    readOutputPinActions(ioService.getConfigurableDigitalOutputPins(), reader.getStringValueArray());
                }
                
                // Every part is asked about every child node, including nodes already handled
                // above, so canUnmarshal alone decides whether a part consumes it.
                for (PersistIOPart each : ioConversionParts) {
                    if(each.canUnmarshal(reader)) {
                        each.unmarshal(installation, reader);
                    }
                }
                // Pairs with moveToChildNode; without it, the next hasMoreNodes check would run
                // one level too deep.
                reader.moveToParentNode();
            }
        // Returns the injected instance after changing it in place, not a new IOService.
        return ioService;
    }
    
    /**
     * Only the shorter of the two lengths is applied. For example, with 8 pins and 10 stored
     * values, only pins 0–7 are set and the extra values are ignored; pins beyond the stored count
     * keep their current action. An unknown name makes InputPinAction.valueOf throw
     * IllegalArgumentException. The enum value is turned into an action object through the lookup
     * service.
     */
    private void readPinActions(Pin<?>[] pins, String[] strings) {
        int length = Math.min(pins.length, strings.length);
        for (int i = 0; i < length; i++) {
            if (pins[i] instanceof InputActionPin) {
                InputActionPin ioPin = (InputActionPin)pins[i];
                ioPin.setIOPinAction(inputPinActionLookupService.getPinAction(InputPinAction.valueOf(strings[i])));
            }
        }
    }
    
    /**
     * Same truncation rule as readPinActions; pins that are not OutputActionPin are skipped, and
     * their stored value is not used.
     */
    private void readOutputPinActions(Pin<?>[] pins, String[] strings) {
        int length = Math.min(pins.length, strings.length);
        for (int i = 0; i < length; i++) {
            if (pins[i] instanceof OutputActionPin) {
                OutputActionPin ioPin = (OutputActionPin)pins[i];
                ioPin.setOutputAction(OutputPinAction.valueOf(strings[i]));
            }
        }
    }

    /**
     * Entry i holds pin i's user-defined name, so a later load can apply the names by position.
     */
    private String[] getUserDefinedNames(Pin<?>[] pins) {
        String[] result  = new String[pins.length];
        for (int i = 0; i < pins.length; i++) {
            result[i] = pins[i].getUserDefinedName();
        }
        return result;
    }
    
    /**
     * Applied by position up to the shorter length. For example, 4 stored names for 8 pins rename
     * pins 0–3 and leave pins 4–7 unchanged.
     */
    private void setUserDefinedNames(Pin<?>[] pins, String[] names) {
        int length = Math.min(pins.length, names.length);
        for (int i = 0; i < length; i++) {
            pins[i].setName(names[i]);
        }
    }
}
