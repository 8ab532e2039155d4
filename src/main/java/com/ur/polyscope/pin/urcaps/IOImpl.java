/*
 * Wraps a PolyScope Pin so it can serve as a URCap IO extension and script generator, keeping the
 * URCap IO type and interface type alongside it. Most accessors read from the wrapped pin.
 * Equality and hashing depend only on the pin, so two wrappers around equal pins are equal. Output
 * actions are translated between the URCap OutputAction enum and PolyScope's OutputPinAction, in
 * both directions, and only for output pins that support actions. Script generation first checks
 * that the pin is resolvable, and subclasses supply convertToScriptValue to turn a value into
 * script text.
 */
package com.ur.polyscope.pin.urcaps;

import com.ur.lang.EqualsUtil;
import com.ur.polyscope.pin.OutputActionPin;
import com.ur.polyscope.pin.ResolvablePin;
import com.ur.polyscope.pin.actions.OutputPinAction;
import com.ur.polyscope.scriptwriter.IOScriptGenerator;
import com.ur.polyscope.urcaps.extensions.io.IOextension;
import com.ur.polyscope.viewfacade.pin.Pin;
import com.ur.urcap.api.domain.io.IO;

public abstract class IOImpl implements IOextension, IOScriptGenerator 
{
    /**
     * The wrapped pin; naming, values, direction, actions and script code are all taken from it.
     */
    protected Pin<?> ioPin;
    protected IO.IOType ioType;
    protected IO.InterfaceType interfaceType;
    
    public IOImpl(Pin<?> ioPin, IO.IOType type, IO.InterfaceType interfaceType)
    {
        this.ioPin = ioPin;
        this.ioType = type;
        this.interfaceType = interfaceType;
    }
    
    public boolean isInput() 
    {
        // Direction comes from the pin itself, not from ioType or interfaceType.
        return ioPin.isInput();
    }
    
    public IO.IOType getType() 
    {
        return ioType;
    }
    
    public IO.InterfaceType getInterfaceType()
    {
        return interfaceType;
    }

    public String getName() 
    {
        return ioPin.getName();
    }

    @Override
    public int hashCode()
    {
        // Hashes the pin alone, consistent with equals comparing only the pins; ioType and
        // interfaceType play no part.
        return ioPin.hashCode(); 
    }
    
    @Override
    public boolean equals(Object object)
    {
        // instanceof is false for null and for non-IOImpl objects, so both return false.
        if(object instanceof IOImpl)
        {
            IOImpl ioImpl = (IOImpl)object;
            // Any two IOImpl instances, even of different subclasses, are equal when EqualsUtil
            // reports their pins equal.
            return EqualsUtil.equals(ioPin, ioImpl.ioPin);
        }
        
        return false;
    }
    
    public Pin<?> getIOPin()
    {
        return ioPin;
    }

    @Override
    public String toString() 
    {
        String toString = ioPin.getUserDefinedName();
        // A user name that is null, empty or only whitespace, such as "  ", falls back to the
        // pin's default name.
        if(toString == null || toString.trim().length() == 0){
            toString = ioPin.getDefaultName();
        }
        return toString;
    }

    public String getDefaultName() 
    {
        return getIOPin().getDefaultName();
    }
    
    public String getValueStr() 
    {
    	 Object value = getIOPin().getValue();
    	 // A null pin value is shown as an empty string rather than "null".
    	 return value == null ? "" : value.toString();
    }

    public boolean isResolvable()
    {
        // Only ResolvablePin implementations can report unresolvable; every other pin counts as
        // resolvable, so script generation goes ahead for it.
        if(ioPin instanceof ResolvablePin)
        {
            return ((ResolvablePin) ioPin).isResolvable();
        }

        return true;
    }
    
    /**
     * Gets called from the API when an application sets an output action
     * for this io
     * 
     * Convert the API actions to PolyScope actions 
     * @param outputIOAction
     */
    public void setOutputIOAction(OutputAction outputIOAction)
    {
        // Input pins and pins without OutputActionPin support ignore the action silently; nothing
        // is thrown.
        if(!isInput() && getIOPin() instanceof OutputActionPin)
        {
            OutputActionPin outputActionPin = (OutputActionPin) getIOPin();
            outputActionPin.setOutputAction(convertToPolyScopeOutputAction(outputIOAction));
        }
    }

    /**
     * Gets called from the API when an application gets an output action
     * for this io. Converts the action action to the API variant.
     * 
     * @return the OutputAction 
     */
    public OutputAction getOutputIOAction()
    {
        if(!isInput() && getIOPin() instanceof OutputActionPin)
        {
            OutputActionPin outputActionPin = (OutputActionPin) getIOPin();
            OutputPinAction outputAction = outputActionPin.getOutputAction();
            // An input pin, a pin without action support, or a pin with no action set all report
            // NONE.
            if(outputAction != null)
            {
                return convertToURCapOutputAction(outputAction);
            }
        }
        
        return OutputAction.NONE;
    }

    /**
     * Convert an Output action from URCap API style to Polyscope style
     * @param action
     * @return OutputPinAction
     */
    private OutputPinAction convertToPolyScopeOutputAction(OutputAction action)
    {
        // Each API value maps to the PolyScope value with the same name, and anything unlisted
        // becomes NONE; a null action makes the switch throw NullPointerException.
        switch(action)
        {
        case NONE:
            return OutputPinAction.NONE;
        case LOW_WHEN_PROGRAM_STOPPED:
            return OutputPinAction.LOW_WHEN_PROGRAM_STOPPED;
        case HIGH_WHEN_PROGRAM_STOPPED:
            return OutputPinAction.HIGH_WHEN_PROGRAM_STOPPED;
        case PROGRAM_RUNNING:
            return OutputPinAction.PROGRAM_RUNNING;
        case POWERED_PIN_0:
            return OutputPinAction.POWERED_PIN_0;
        case POWERED_PIN_1:
            return OutputPinAction.POWERED_PIN_1;
        case CONTINUOUS_PULSE:
            return OutputPinAction.CONTINUOUS_PULSE;
        default:
            return OutputPinAction.NONE;        
        }
    }
    
    /**
     * Convert an Output action from PolyScope style to URCap API style
     * @param outputPinAction
     * @return OutputAction
     */
    private OutputAction convertToURCapOutputAction(OutputPinAction outputPinAction)
    {
        // Mirror of the API-to-PolyScope mapping, so a value set through setOutputIOAction reads
        // back unchanged; unlisted values become NONE.
        switch(outputPinAction)
        {
        case NONE:
            return OutputAction.NONE;
        case LOW_WHEN_PROGRAM_STOPPED:
            return OutputAction.LOW_WHEN_PROGRAM_STOPPED;
        case HIGH_WHEN_PROGRAM_STOPPED:
            return OutputAction.HIGH_WHEN_PROGRAM_STOPPED;
        case PROGRAM_RUNNING:
            return OutputAction.PROGRAM_RUNNING;
        case POWERED_PIN_0:
            return OutputAction.POWERED_PIN_0;
        case POWERED_PIN_1:
            return OutputAction.POWERED_PIN_1;
        case CONTINUOUS_PULSE:
            return OutputAction.CONTINUOUS_PULSE;
        default:
            return OutputAction.NONE;        
        }
    }

    public String generateGetValueScript()
    {
        // Throws IllegalArgumentException before any script is built if the pin is not resolvable.
        assertResolvable();

        return ioPin.generateGetterScriptCode();
    }

    public String generateSetValueScript(Object value) 
    {
        assertResolvable();

        // The subclass decides how the value is written in script, and the pin's setter code
        // receives that text as it is.
        String scriptValue = convertToScriptValue(value);

        return ioPin.generateSetterScriptCode(scriptValue);
    }

    /**
     * Subclasses turn a caller's value into the script literal passed to the pin's setter code.
     */
    protected abstract String convertToScriptValue(Object value);

    private void assertResolvable()
    {
        if(!isResolvable())
            throw new IllegalArgumentException("The io " + getName() + " is not resolvable");
    }

    /**
     * Assert that this io is output
     *
     * @throws IllegalArgumentException iff this io isInput
     */
    protected void assertIsOutput()
    {
        // The error message uses getName(), the pin's name, not the display name returned by
        // toString.
        if(isInput())
            throw new IllegalArgumentException("The io " + getName() + "  must be output.");
    }
}
