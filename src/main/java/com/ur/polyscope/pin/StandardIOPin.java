/*
 * Models one standard digital pin, input or output, whose direction and index are fixed at
 * construction. getValue reads the pin's current byte from the latest robot state on each call,
 * and the script methods build controller calls from the same two fields. Inputs report option 0
 * and ignore setModificationChoice; output options go through AbstractPin. equals and hashCode use
 * only direction and index, so the mutable input action never changes a pin's identity.
 */
package com.ur.polyscope.pin;

import com.ur.monitor.RobotState;
import com.ur.polyscope.installation.InstallationChangedEvent;
import com.ur.polyscope.pin.actions.InputPinAction;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.scriptwriter.ScriptWriter;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class StandardIOPin extends AbstractPin<Byte> implements InputActionPin
{
	public static final String DEFAULT_INPUT_NAME = "digital_in";

	public static final String DEFAULT_OUTPUT_NAME = "digital_out";

	private IOService ioService;

	private boolean isInput;

	private int pin;

	private PinAction action = DefaultInputPinAction.INPUT_PIN_ACTION_NONE;

	public StandardIOPin(boolean isInput, int pin, IOService ioService) {
		this.isInput = isInput;
		this.pin = pin;
		this.ioService = ioService;
	}
	
	@Override
	public Byte getValue()
	{
		if(isInput())
		{
			// The index goes straight into the state array, so a pin outside its range throws
			// ArrayIndexOutOfBoundsException.
			return RobotState.getLatestRobotState().digitalIn[pin];
		}
		else
		{
			return RobotState.getLatestRobotState().digitalOut[pin];
		}
	}

	@Override
	public String getDefaultName()
	{
		if(isInput)
		{
			// For example, input pin 3 gives "digital_in[3]".
			return DEFAULT_INPUT_NAME + "[" + pin + "]";
		}
		else
		{
			return DEFAULT_OUTPUT_NAME + "[" + pin + "]";
		}
	}

	@Override
	public int getPin()
	{
		return pin;
	}

	public String getShortName()
	{
		if(isInput)
		{
			// For example, output pin 2 gives "DO[2]".
			return "DI[" + pin + "]";
		}
		else
		{
			return "DO[" + pin + "]";
		}
	}

	@Override
	public boolean isInput()
	{
		return isInput;
	}
	@Override
	public int getModificationChoice()
	{
		if(this.isInput())
		{
			return 0;
		}
		else
		{
			// Standard outputs use their own index here, while tool outputs add an offset before
			// their lookup.
			return AbstractPin.getOutputSignalOption(this.getPin());
		}
	}

	@Override
	public void setModificationChoice(int choice)
	{
		// A choice passed for an input pin is dropped without error.
		if(!this.isInput())
		{

			super.setOutputSignalOption(choice);
		}
	}

	@Override
	public String generateRunstateDependentChoice()
	{
		// Joins the IO service's text for a fresh ScriptWriter with this pin's own runstate call,
		// which takes its value from the inherited outputPinAction.
		return ioService.appendSetRunstateOutputs(new ScriptWriter()) + appendSetOutputRunstateDependentChoice(outputPinAction.getRunstateChoice());
	}

	@Override
	public boolean isProgramStateModeSupported()
	{
		return true;
	}

	@Override
	public String generateGetterScriptCode()
	{
		if(this.isInput())
		{
			return "get_standard_digital_in(" + this.pin + ")";
		}
		else
		{
			return "get_standard_digital_out(" + this.pin + ")";
		}
	}

	@Override
	public String generateSetterScriptCode(String setValue)
	{
		if(this.isInput())
		{
			return "set_standard_digital_in(" + this.pin + ", " + setValue + ")";
		}
		else
		{
			return "set_standard_digital_out(" + this.pin + ", " + setValue + ")";
		}
	}

	@Override
	public int hashCode()
	{
		// Hashes the same two fields that equals compares, so equal pins always hash alike.
		return new HashCodeBuilder().append(isInput).append(this.pin).toHashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		// Comparing exact classes instead of using instanceof means a subclass instance is never
		// equal, which keeps equals symmetric.
		if (obj == null || !StandardIOPin.class.equals(obj.getClass()))
		{
			return false;
		}

		StandardIOPin other = (StandardIOPin) obj;

		return new EqualsBuilder().append(isInput, other.isInput).append(this.pin, other.pin).isEquals();
	}

	@Override
	public PinAction getIOPinAction() {
		return action;
	}

	@Override
	@InstallationChangedEvent
	public void setIOPinAction(PinAction action) {
		this.action = action;
	}

	@Override
	public String generateInputActionScriptCode() {
		String setCommand = "";
		if (this.isInput()) {
			// Freedrive is chosen only for a DefaultInputPinAction set to FREEDRIVE; every other
			// action, including other PinAction types, yields "default".
			boolean isFreeDrive = (getIOPinAction() instanceof DefaultInputPinAction) && ((DefaultInputPinAction) getIOPinAction()).getInputPinAction() == InputPinAction.FREEDRIVE;
			setCommand = new StringBuilder("set_standard_digital_input_action(").append(pin).append(", ").append(isFreeDrive ? "\"freedrive\"" : "\"default\"").append(")").toString();
		}

		// Output pins return the empty string.
		return setCommand;
	}

	@Override
	public String appendSetOutputRunstateDependentChoice(int outputChoice)
	{
		// For example, pin 4 with choice 1 gives "set_runstate_standard_digital_output_to_value(4,
		// 1)".
		return new StringBuilder("set_runstate_standard_digital_output_to_value(").append(this.getPin()).append(", ").append(outputChoice).append(")").toString();
	}

}
