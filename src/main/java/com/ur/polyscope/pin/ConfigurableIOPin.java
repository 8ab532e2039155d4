/*
 * Models one configurable digital I/O pin, identified by its direction and index. Live values come
 * from the latest robot state snapshot, and the class builds controller script calls for reading,
 * writing, run-state output behaviour and input actions. The display name comes from the injected
 * name provider when it reports the pin as named, and from the output action otherwise. Equality
 * and hashing use only direction and index, so two pins that differ only in action or provider
 * compare equal.
 */
package com.ur.polyscope.pin;

import com.ur.monitor.RobotState;
import com.ur.polyscope.installation.InstallationChangedEvent;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.pin.actions.InputPinAction;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.scriptwriter.ScriptWriter;

import javax.inject.Inject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ConfigurableIOPin extends AbstractPin<Byte>implements InputActionPin
{
  public final static String DEFAULT_INPUT_NAME = "config_in";
  public final static String DEFAULT_OUTPUT_NAME = "config_out";

  /**
   * Added to the local index to form the global output ID, so pin 3 gives 15.
   */
  private static final int PIN_OFFSET = 12;
  private boolean isInput;
  private int pin;
  /**
   * Decides whether this pin has a named function and supplies that name; it is consulted on every
   * naming call rather than cached.
   */
  private transient final ConfigurableName provider;
  private transient final InstallationComponentLookup lookupService;
  /**
   * Until setIOPinAction is called, generateInputActionScriptCode emits "default" for input pins.
   */
  private PinAction action = DefaultInputPinAction.INPUT_PIN_ACTION_NONE;

  /**
   * This constructor leaves isInput false and pin 0, so the instance describes output 0.
   */
  @Inject
  protected ConfigurableIOPin(ConfigurableName provider, InstallationComponentLookup lookupService)
  {
    this.provider = provider;
    this.lookupService = lookupService;
  }

  public ConfigurableIOPin(boolean isInput, int pin, ConfigurableName provider, InstallationComponentLookup lookupService) {
    this.isInput = isInput;
    this.pin = pin;
    this.provider = provider;
    this.lookupService = lookupService;
  }

  @Override
  public int getGlobalOutputPinID(){
    return this.pin + PIN_OFFSET;
  }

  @Override
  public Byte getValue()
  {
    // The snapshot is read on every call, and pin indexes the array directly, so an out-of-range
    // index throws ArrayIndexOutOfBoundsException.
    return (isInput) ? RobotState.getLatestRobotState().configurableIn[pin] : RobotState.getLatestRobotState().configurableOut[pin];
  }

  @Override
  public String getDefaultName()
  {
    if (isInput)
    {
      // For example, input pin 2 gives "config_in[2]".
      return DEFAULT_INPUT_NAME + "[" + pin + "]";
    }
    else
    {
      return DEFAULT_OUTPUT_NAME + "[" + pin + "]";
    }
  }

  public String getShortName()
  {
    if (isInput)
    {
      return "CI[" + pin + "]";
    }
    else
    {
      return "CO[" + pin + "]";
    }
  }

  @Override
  public int getPin()
  {
    return this.pin;
  }

  @Override
  public boolean isInput()
  {
    return this.isInput;
  }

  @Override
  public String getDefinedName()
  {
    // Unassigned pins show the user-defined name kept by the superclass; assigned pins show their
    // short function name.
    return (isUnassigned()) ? super.getUserDefinedName() : getShortFunctionName();
  }

  @Override
  public int getModificationChoice()
  {
    if (isInput())
    {
      // Inputs have no output signal option, so the choice is fixed at 0 and setModificationChoice
      // ignores input pins.
      return 0;
    }

    return getOutputSignalOption(getGlobalOutputPinID());
  }

  @Override
  public void setModificationChoice(int choice)
  {
    if (!isInput())
    {
      setOutputSignalOption(choice);
    }
  }

  public String getFunctionName()
  {
    // Pins the provider names take their name from the provider; all others take the output
    // action's short name.
    return (isSafetyOutputPin()) ? provider.getFunctionName(this) : getOutputAction().getShortFunctionName();
  }

  public String getShortFunctionName()
  {
    return (isSafetyOutputPin()) ? provider.getShortFunctionName(this) : getOutputAction().getShortFunctionName();
  }

  @Override
  public boolean isUnassigned(){
    // A pin the provider names counts as assigned even when the superclass would report it as
    // unassigned.
    if(provider.isNamed(this)){
      return false;
    } else {
      return super.isUnassigned();
    }
  }

  public boolean isSafetyOutputPin()
  {
    return provider.isNamed(this);
  }

  @Override
  public String generateRunstateDependentChoice()
  {
    ScriptWriter sw = new ScriptWriter();
    // Joins the IO service's run-state output script with this pin's own run-state call, which is
    // built from the output action's choice.
    return getIOService().appendSetRunstateOutputs(sw) + appendSetOutputRunstateDependentChoice(outputPinAction.getRunstateChoice());
  }
  public boolean isProgramStateModeSupported(){
    return true;
  }

  private IOService getIOService(){
    // The service is resolved through the installation lookup on each call rather than held in a
    // field.
    return lookupService.getComponent(IOService.class);
  }

  @Override
  public String generateGetterScriptCode() {
    if(isInput()) {
      // For example, input pin 4 gives get_configurable_digital_in(4).
      return "get_configurable_digital_in(" + pin + ")";
    } else {
      return "get_configurable_digital_out(" + pin + ")";
    }
  }
  @Override
  public String generateSetterScriptCode(String value) {
    if(isInput()) {
      return "set_configurable_digital_in(" + pin + ", " + value + ")";
    } else {
      return "set_configurable_digital_out(" + pin + ", " + value + ")";
    }

  }

  /**
   * Uses the same two fields as equals, which keeps hashing consistent with equality; the action
   * is ignored.
   */
  public int hashCode(){
    return new HashCodeBuilder()
            .append(this.isInput)
            .append(this.pin)
            .toHashCode();
  }

  public boolean equals(Object obj)
  {
    // Compares exact classes, so an instance of a subclass never equals a ConfigurableIOPin.
    if ((obj == null) || !ConfigurableIOPin.class.equals(obj.getClass())){
      return false;
    } else {
      ConfigurableIOPin other = (ConfigurableIOPin)obj;
      return new EqualsBuilder()
              .append(this.isInput, other.isInput)
              .append(this.pin, other.pin)
              .isEquals();
    }
  }


  @Override
  public PinAction getIOPinAction()
  {
    return action;
  }

  public String generateInputActionScriptCode() {
      if (isInput()) {
          // Only a DefaultInputPinAction holding FREEDRIVE selects "freedrive"; any other action
          // type or value yields "default".
          boolean isFreeDrive = getIOPinAction() instanceof DefaultInputPinAction && ((DefaultInputPinAction) getIOPinAction()).getInputPinAction() == InputPinAction.FREEDRIVE;
          return "set_configurable_digital_input_action(" + pin + ", " + (isFreeDrive ? "\"freedrive\"" : "\"default\"") + ")";
      } else {
          // Output pins get no input-action call, so nothing is emitted for them.
          return "";
      }

  }

    @Override
    public String appendSetOutputRunstateDependentChoice(int choice) {
      // For example, pin 1 with choice 2 gives
      // set_runstate_configurable_digital_output_to_value(1, 2).
      return "set_runstate_configurable_digital_output_to_value(" + getPin() + ", " + choice + ")";
    }

    @Override
    @InstallationChangedEvent
    public void setIOPinAction(PinAction action) {
      this.action = action;
  }
}
