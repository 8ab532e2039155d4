/*
 * Models one analog channel, either a standard or a tool channel and either input or output,
 * identified by a direction flag and an index. Live values come from the latest robot state, while
 * ranges, domains and tool-communication assignment are looked up through the IOService held by
 * the installation lookup. Indices 0 and 1 map to standard script functions and higher indices to
 * tool functions shifted down by 2. Equality and hashing use only direction and index.
 */
package com.ur.polyscope.pin;

import com.ur.monitor.RobotState;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.io.tool.ToolIOSettings;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.scriptwriter.ScriptWriter;
import com.ur.util.CollectionUtils;

import javax.inject.Inject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Implementation of a general or tool analog input or output signal
 */
public class AnalogIOPin extends AbstractPin<Double> implements ResolvablePin {

  public static final int MAX_VOLTAGE = 10;
  public static final int MIN_VOLTAGE = 0;
  public static final int MAX_MILLIAMPS = 20;
  public static final int MIN_MILLIAMPS = 4;

  public static final String DEFAULT_INPUT_NAME = "analog_in";
  public static final String DEFAULT_OUTPUT_NAME = "analog_out";

  /**
   * Added to the index to form the global output ID, so pin 1 becomes 11; that ID keys the output
   * signal option read in getModificationChoice.
   */
  private static final int OUTPUT_PIN_OFFSET = 10;

  private boolean isInput;

  private int pin;

  /**
   * Transient, so Java serialization skips it and it must come through a constructor.
   */
  private transient InstallationComponentLookup installationProvider;
  
  @Override
  public int getGlobalOutputPinID() {
    return pin + OUTPUT_PIN_OFFSET;
  }

  /**
   * Leaves isInput false and pin 0 at their field defaults.
   */
  @Inject
  // Constructor for dependency injection
  protected AnalogIOPin(InstallationComponentLookup installationProvider) {
    super();
    this.installationProvider = installationProvider;
  }
  
  public AnalogIOPin(boolean isInput, int pin, InstallationComponentLookup installationProvider) {
    super();
    this.isInput = isInput;
    this.pin = pin;
    this.installationProvider = installationProvider;
  }

  @Override
  public Double getValue() {
    if (isInput) {
      // The index goes straight into the state array, so an index past its length throws
      // ArrayIndexOutOfBoundsException.
      return RobotState.getLatestRobotState().analogIn[pin];
    }
    return RobotState.getLatestRobotState().analogOut[pin];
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
    if (isInput) {
      return "AI" + "[" + pin + "]";
    } else {
      return "AO" + "[" + pin + "]";
    }
  }

  public int getAnalogInputRange() {
    // Outputs and indices at or beyond the analog input count both yield 0, the same value as a
    // real range of 0.
    if (isInput && pin < IOService.NUMBER_OF_ALL_ANALOG_INPUTS) {
      return getIOService().getAnalogInputRange(pin);
    }
    return 0;
  }

  private IOService getIOService() {
    return installationProvider.getComponent(IOService.class);
  }

  public int getAnalogOutputDomain() {
    if (!isInput && pin < IOService.NUMBER_OF_STANDARD_ANALOG_OUTPUTS) {
      int outputRange = getIOService().getAnalogOutputDomain(pin);
      // Negative domains from the service are clamped, so callers always get a value of 0 or more.
      if (outputRange < 0) {
        outputRange = 0;
      }
      return outputRange;
    }
    return 0;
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
    // Inputs always report choice 0; outputs read the option stored under their global ID.
    return isInput() ? 0 : AbstractPin.getOutputSignalOption(getGlobalOutputPinID());
  }

  @Override
  public void setModificationChoice(final int signal) {
    if (!isInput()) {
      setOutputSignalOption(signal);
    }
	}

  @Override
  public String generateRunstateDependentChoice() {
    ScriptWriter scriptWriter = new ScriptWriter();
    String setRunstateOutputSignals = getIOService().appendSetRunstateOutputs(scriptWriter).toString();
    // Prepends the service's runstate output script to this pin's call, using the runstate choice
    // of the inherited outputPinAction.
    return setRunstateOutputSignals + appendSetOutputRunstateDependentChoice(outputPinAction.getRunstateChoice());
  }
  
  @Override
  public boolean isProgramStateModeSupported() {
    return true;
  }

  /**
   * @return true if this pin has been assigned for tool communication in Tool I/O settings
   */
  public boolean isAssignedForToolComm() {
    // Wraps this pin in a one-element array to reuse the collection filter, and returns true when
    // the filtered result is empty, meaning the predicate rejected this pin.
    final AnalogIOPin[] pins = new AnalogIOPin[] { this };
    return CollectionUtils.filter(pins, installationProvider.getComponent(IOService.class)
        .getToolCommEnabledPredicate(installationProvider.getComponent(ToolIOSettings.class).getToolCommInfo().isEnabled())).isEmpty();
  }

  @Override
  public String generateGetterScriptCode() {
    // Example: an input with pin 3 yields "get_tool_analog_in(1)", and pin 1 yields
    // "get_standard_analog_in(1)".
    if (pin > 1) {
      if (isInput()) {
        return "get_tool_analog_in" + "(" + (pin - 2) + ")";
      } else {
        return "get_tool_analog_out" + "(" + (pin - 2) + ")";
      }
    } else if (isInput()) {
      return "get_standard_analog_in" + "(" + pin + ")";
    } else {
      return "get_standard_analog_out" + "(" + pin + ")";
    }
  }

  @Override
  public String generateSetterScriptCode(final String setValue) {
    // setValue is inserted verbatim as the second argument.
    if (pin > 1) {
      if (isInput()) {
        return "set_tool_analog_in" + "(" + (pin - 2) + ", " + setValue + ")";
      } else {
        return "set_tool_analog_out" + "(" + (pin - 2) + ", " + setValue + ")";
      }
    } else if (isInput()) {
      return "set_standard_analog_in" + "(" + pin + ", " + setValue + ")";
    } else {
      return "set_standard_analog_out" + "(" + pin + ", " + setValue + ")";
    }
  }
  
  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, keeping the two consistent.
    return new HashCodeBuilder().append(isInput).append(pin).toHashCode();
  }
  
  @Override
  public boolean equals(final Object object) {
    boolean result = false;
    // Requires the exact class, so an instance of a subclass never equals an AnalogIOPin.
    if (object != null && AnalogIOPin.class.equals(object.getClass())) {
      final AnalogIOPin other = (AnalogIOPin) object;
      result = new EqualsBuilder().append(isInput, other.isInput).append(pin, other.pin).isEquals();
    }
    return result;
  }
  
  @Override
  public String appendSetOutputRunstateDependentChoice(final int choice) {
    // Emits the standard analog output function for every index, tool indices included.
    return "set_runstate_standard_analog_output_to_value(" + getPin() + ", " + choice + ")";
  }

  @Override
  public boolean isResolvable() {
    // Only an input for which isAssignedForToolComm returns true is unresolvable; every output is
    // resolvable.
    return !(isInput() && isAssignedForToolComm());
  }
  
}
