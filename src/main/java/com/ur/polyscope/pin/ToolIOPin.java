/*
 * Models one digital pin on the tool connector, input or output, with the same value reads, names
 * and script calls as a standard pin. It also handles powered outputs. When ToolIOPinService
 * reports power, an output takes a powered OutputPinAction, never counts as unassigned, is not
 * resolvable and shows its short function name. Safety naming is resolved by building a proxy pin
 * on demand and checking it against ConfigurableName. The IOService is fetched from the lookup on
 * every use rather than stored.
 */
package com.ur.polyscope.pin;

import com.ur.monitor.RobotState;
import com.ur.polyscope.installation.InstallationChangedEvent;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.pin.actions.InputPinAction;
import com.ur.polyscope.pin.actions.OutputPinAction;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.pin.service.ToolIOPinService;
import com.ur.polyscope.scriptwriter.ScriptWriter;

import javax.inject.Inject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ToolIOPin extends AbstractPin<Byte> implements InputActionPin, ResolvablePin {

	public static final String DEFAULT_INPUT_NAME = "tool_in";

	public static final String DEFAULT_OUTPUT_NAME = "tool_out";

	/**
	 * Added to the pin index to find this pin in the shared output option array, so tool output 1
	 * reads entry 9.
	 */
	private static final int OUTPUT_PIN_OFFSET = 8;

	private final ToolIOPinService toolIOPinService;

	private final ConfigurableName configurableNameProvider;

	/**
	 * Being transient, this field is skipped by default Java serialization and is null in a
	 * deserialized copy.
	 */
	private transient InstallationComponentLookup lookupService;

	private boolean isInput;

	private int pin;

	private PinAction action = DefaultInputPinAction.INPUT_PIN_ACTION_NONE;

	@Inject
	protected ToolIOPin(ConfigurableName configurableNameProvider, InstallationComponentLookup lookupService, ToolIOPinService toolIOPinService) {
		this.configurableNameProvider = configurableNameProvider;
		this.lookupService = lookupService;
		this.toolIOPinService = toolIOPinService;
	}

	public ToolIOPin(boolean isInput, int pin, ConfigurableName configurableNameProvider, InstallationComponentLookup lookupService, ToolIOPinService toolIOPinService) {
		this.isInput = isInput;
		this.pin = pin;
		this.configurableNameProvider = configurableNameProvider;
		this.lookupService = lookupService;
		this.toolIOPinService = toolIOPinService;
	}


	@Override
	public int getGlobalOutputPinID() {
		return this.pin + OUTPUT_PIN_OFFSET;
	}

	@Override
	public boolean isUnassigned() {
		// A safety-named pin counts as assigned whatever its direction.
		if (isSafetyInputPin()) {
			return false;
		}
		if (this.isInput()) {
			return super.isUnassigned();
		}

		// An output counts as unassigned only when the base class says so and it is not powered.
		if (super.isUnassigned() && !isPoweredPin()) {
			return true;
		}

		return false;
	}

	@Override
	public OutputPinAction getOutputAction() {
		if (isPoweredPin()) {
			// Power overrides any configured action, and the powered action is chosen by pin
			// index.
			return OutputPinAction.getPoweredPinAction(pin);
		} else {
			return super.getOutputAction();
		}
	}

	public boolean isPoweredPin() {
		// The service is asked without a pin argument, so every output pin gets the same answer;
		// input pins are never powered.
		if (!this.isInput() && toolIOPinService.isPoweredPin()) {
			return true;
		}
		return false;
	}

	@Override
	public Byte getValue() {
		if (isInput()) {
			// The index is used directly, so an index outside the tool array's range throws.
			return RobotState.getLatestRobotState().toolIn[pin];
		} else {
			return RobotState.getLatestRobotState().toolOut[pin];
		}
	}

	@Override
	public String getDefaultName() {
		if (isInput) {
			return DEFAULT_INPUT_NAME + "[" + pin + "]";
		} else {
			return DEFAULT_OUTPUT_NAME + "[" + pin + "]";
		}
	}

	public String getShortName() {
		if (this.isInput()) {
			return "TI[" + pin + "]";
		} else {
			return "TO[" + pin + "]";
		}
	}

	@Override
	public boolean isInput() {
		return isInput;
	}

	@Override
	public int getPin() {
		return pin;
	}

	@Override
	public int getModificationChoice() {
		if (this.isInput()) {
			return 0;
		} else {
			// For example, output pin 1 reads entry 9 of getOutputSignalOptions().
			return getOutputSignalOptions()[this.getGlobalOutputPinID()];
		}
	}

	@Override
	public void setModificationChoice(int choice) {
		if (!this.isInput()) {

			super.setOutputSignalOption(choice);
		}
	}

	private IOService getIOService() {
		// The lookup runs on each call, so a lookupService that is null makes this throw.
		return lookupService.getComponent(IOService.class);
	}

	@Override
	public String generateRunstateDependentChoice() {
		// Same concatenation as on standard pins, except the IOService comes from the lookup and
		// the call names the tool output.
		return getIOService().appendSetRunstateOutputs(new ScriptWriter()) + appendSetOutputRunstateDependentChoice(outputPinAction.getRunstateChoice());
	}

	@Override
	public boolean isProgramStateModeSupported() {
		return true;
	}

	@Override
	public String generateGetterScriptCode() {
		if (this.isInput()) {
			return "get_tool_digital_in(" + this.pin + ")";
		} else {
			return "get_tool_digital_out(" + this.pin + ")";
		}
	}

	@Override
	public String generateSetterScriptCode(String setValue) {
		if (this.isInput()) {
			return "set_tool_digital_in(" + this.pin + ", " + setValue + ")";
		} else {
			return "set_tool_digital_out(" + this.pin + ", " + setValue + ")";
		}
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
	public int hashCode() {
		return new HashCodeBuilder().append(isInput).append(this.pin).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !ToolIOPin.class.equals(obj.getClass())) {
			return false;
		}

		ToolIOPin other = (ToolIOPin) obj;

		return new EqualsBuilder().append(isInput, other.isInput).append(this.pin, other.pin).isEquals();
	}

	@Override
	public String generateInputActionScriptCode() {
		String setCommand = "";
		if (this.isInput()) {
			// Only a DefaultInputPinAction set to FREEDRIVE gives "freedrive"; any other action
			// gives "default".
			boolean isFreeDrive = (getIOPinAction() instanceof DefaultInputPinAction) && ((DefaultInputPinAction) getIOPinAction()).getInputPinAction() == InputPinAction.FREEDRIVE;
			setCommand = new StringBuilder("set_tool_digital_input_action(").append(pin).append(", ").append(isFreeDrive ? "\"freedrive\"" : "\"default\"").append(")").toString();
		}

		return setCommand;
	}

	@Override
	public String appendSetOutputRunstateDependentChoice(int outputChoice) {
		// For example, pin 0 with choice 2 gives "set_runstate_tool_digital_output_to_value(0,
		// 2)".
		return new StringBuilder("set_runstate_tool_digital_output_to_value(").append(this.getPin()).append(", ").append(outputChoice).append(")").toString();
	}

	@Override
	public String getDefinedName() {
		// A powered pin shows its short function name instead of the name the base class would
		// return.
		return isPoweredPin() ? getShortFunctionName() : super.getDefinedName();
	}

	@Override
	public boolean isResolvable() {
		// Only powered outputs are unresolvable; inputs and unpowered outputs always resolve.
		if (!this.isInput() && this.isPoweredPin()) {
			return false;
		}

		return true;
	}

	public boolean isSafetyInputPin() {
		// Each check builds a new proxy pin, so repeated calls allocate repeatedly.
		return configurableNameProvider.isNamed(getProxyIOPin());
	}

	public String getFunctionName() {
		// Unless the pin is safety-named, this returns the output action's short function name,
		// the same text as getShortFunctionName.
		return isSafetyInputPin() ? configurableNameProvider.getFunctionName(getProxyIOPin()) : getOutputAction().getShortFunctionName();
	}

	public String getShortFunctionName() {
		return isSafetyInputPin() ? configurableNameProvider.getShortFunctionName(getProxyIOPin()) : getOutputAction().getShortFunctionName();
	}

	private ConfigurableIOPin getProxyIOPin() {
		// The proxy's index is this pin's index plus 200, and it receives the current input action
		// so that naming checks see it.
		ConfigurableIOPin configurableIOPin = new ProxyConfigurationIOPin(isInput(), getPin() + 200, configurableNameProvider, lookupService);
		configurableIOPin.setIOPinAction(getIOPinAction());
		return configurableIOPin;
	}

}
