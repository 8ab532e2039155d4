/*
 * Defines the contract the front end uses to reach the robot's IO pins and general purpose
 * registers. It also holds the fixed channel counts and the interface and signal enums that select
 * pins for getOutputs and getInputs. Small reusable Pin predicates are nested here. It adds reset,
 * script generation and analog range and domain settings, and it extends both the custom IO
 * service and the installation component contracts.
 */
package com.ur.polyscope.pin.service;

import com.ur.lang.StringUtils;
import com.ur.lang.naming.NamedEntity;
import com.ur.polyscope.installation.InstallationComponent;
import com.ur.polyscope.pin.Register;
import com.ur.polyscope.scriptwriter.ScriptWriter;
import com.ur.polyscope.viewfacade.pin.IOServiceType;
import com.ur.polyscope.viewfacade.pin.Pin;
import com.ur.util.Predicate;

import java.util.List;
import java.util.Set;

/**
 * The IO service contains useful information about the IO interfaces that can be changed show in the view, IO service is used by the front end to get io pins.
 */
public interface IOService extends CustomIOService, InstallationComponent {

    public static final int NUMBER_OF_IO_DIGITAL_PORTS = 8;

    public static final int NUMBER_OF_TOOL_DIGITAL_IO = 2;
    
    /**
     * Configurable digital IO shares the count of standard digital ports, so it is 8.
     */
    public static final int NUMBER_OF_CONFIGURABLE_DIGITAL_IO = NUMBER_OF_IO_DIGITAL_PORTS;
    
    public static final int NUMBER_OF_TOOL_ANALOG_INPUTS = 2;
    
    public static final int NUMBER_OF_STANDARD_ANALOG_INPUTS = 2;
    
    public static final int NUMBER_OF_STANDARD_ANALOG_OUTPUTS = 2;
    
    public static final int NUMBER_OF_GENERAL_PURPOSE_BOOLEAN_REGISTERS = 128;

    public static final int NUMBER_OF_GENERAL_PURPOSE_INT_REGISTERS = 48;

    public static final int NUMBER_OF_GENERAL_PURPOSE_FLOAT_REGISTERS = 48;
    

    /**
     * Two tool outputs plus sixteen others gives 18.
     */
    public static final int NUMBER_OF_ALL_DIGITAL_OUTPUTS = NUMBER_OF_TOOL_DIGITAL_IO + 16;

    /**
     * Two tool inputs plus sixteen others gives 18.
     */
    public static final int NUMBER_OF_ALL_DIGITAL_INPUTS = NUMBER_OF_TOOL_DIGITAL_IO + 16;

    /**
     * Twice the standard analog input count, 2 * 2 = 4.
     */
    public static final int NUMBER_OF_ALL_ANALOG_INPUTS = 2 * NUMBER_OF_STANDARD_ANALOG_INPUTS;
    
    public enum IOInterfaceType{
        ALL, STANDARD, TOOL, CONFIGURABLE, MODBUS, GENERAL_PURPOSE, IMMI
    }
    
    public enum IOSignalType{
        ALL, DIGITAL, ANALOG, TOOL, Configurable, Boolean, Integer, Float, MODBUS, IMMI
    }
    
    /**
     * Treats every pin whose isInput is false as an output, so no third direction is tested.
     */
    public class IsOutput implements Predicate<Pin<?>>{

        @Override
        public boolean test(Pin<?> item) {
            return !item.isInput();
        }
    }
    
    /**
     * A null, empty or whitespace-only defined name fails the test, so only pins with visible text
     * count as user named.
     */
    public class WithUserDefinedName implements Predicate<Pin<?>>{
        
        public boolean test(Pin<?> item){
            return !StringUtils.isNullOrOnlyWhitespace(item.getDefinedName());
        }
        
    }
    
    public class Unassigned implements Predicate<Pin<?>>{
        
        public boolean test(Pin<?> item){
            return item.isUnassigned();
        }
    }
    
    /**
     * The type is fixed at construction and compared with ==, so a pin matches only when
     * getValueType returns that same reference.
     */
    public class OfType implements Predicate<Pin<?>>{

        private final IOServiceType type;
        
        public OfType(IOServiceType type){
            this.type = type;
        }
        
        public boolean test(Pin<?> item){
            return item.getValueType() == type;
        }
    }
    
    /**
     * Both conditions must hold, and the value type is checked first, so isUnassigned is called
     * only for pins whose type already matches.
     */
    public class UnassignedOfType implements Predicate<Pin<?>>{

        private final IOServiceType pinValueType;
        
        public UnassignedOfType(IOServiceType pinValueType){
            this.pinValueType = pinValueType;
        }
        
        public boolean test(Pin<?> item){
            return item.getValueType() == this.pinValueType && item.isUnassigned();
        }
    }

    // Sets the IOInterface.
    void setComponent(IOInterface ioInterface);

    // =========== The getters
    
    Register<?>[] getGeneralPurposeBooleanInputRegisters();
    
    Register<?>[] getGeneralPurposeBooleanOutputRegisters();

    Register<?>[] getGeneralPurposeIntInputRegisters();

    Register<?>[] getGeneralPurposeIntOutputRegisters();

    Register<?>[] getGeneralPurposeFloatInputRegisters();

    Register<?>[] getGeneralPurposeFloatOutputRegisters();

    Pin<?>[] getStandardDigitalOutputPins();
    
    Pin<?>[] getToolDigitalOutputPins();
    
    Pin<?>[] getStandardAnalogOutputPins();
    
    Pin<?>[] getStandardDigitalInputPins();

    Pin<?>[] getToolDigitalInputPins();

    Pin<?>[] getAllAnalogInputPins();
    
    Pin<?>[] getStandardAnalogInputPins();

    Pin<?>[] getToolAnalogInputPins();
    
    Pin<?>[] getConfigurableDigitalOutputPins();
    
    Pin<?>[] getConfigurableDigitalInputPins();

    Set<NamedEntity> getAllUserDefinedPins();

    /**
     * Each call takes an interface type and a signal type together, so callers pass one value from
     * each enum.
     */
    List<Pin<?>> getOutputs(IOInterfaceType interfaceType, IOSignalType signalType);
    List<Pin<?>> getInputs(IOInterfaceType interfaceType, IOSignalType signalType);
    List<Pin<?>> getAllOutputs();
    List<Pin<?>> getAllInputs();
    
    Pin<?> getPinWithName(String name);

    Predicate<Pin<?>> getToolCommEnabledPredicate(boolean enabled);
    // ============== Reset

    void resetOutputActions();

    void resetPinNamesAndActions();

    // ============== Script generators

    /**
     * Appends to the script writer data about the configurable signals
     * which are defined to be control with runstate.
     *
     * @param scriptWriter where to append the script
     */
    ScriptWriter appendSetRunstateOutputs(ScriptWriter scriptWriter);

    /**
     * The single-port getters and setters below sit beside array forms that read or replace the
     * ranges and domains for all ports at once.
     */
    int getAnalogInputRange(int port);
    int getAnalogOutputDomain(int port);

    void setAnalogInputRange(int[] range);
    void setAnalogOutputDomain(int[] domain);

    int[] getAnalogInputRange();
    int[] getAnalogOutputDomain();

    void setAnalogInputRange(int port, int range);
    void setAnalogOutputDomain(int port, int domain);
}
