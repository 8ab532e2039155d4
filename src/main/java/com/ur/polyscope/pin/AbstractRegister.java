/*
 * Builds general-purpose register pins on top of AbstractPin, each identified by an index and a
 * direction fixed at construction. Names are derived from the index and direction, and default
 * names are cached per register type. Read, write and run-state script calls are produced as
 * strings. Setting the output action goes to InstallationChangeEventAspect's around advice, which
 * runs applyOutputAction through a closure. The join-point description that this call needs is
 * prepared during static initialisation.
 */
package com.ur.polyscope.pin;

import com.ur.lang.Defense;
import com.ur.polyscope.installation.InstallationChangedEvent;
import com.ur.polyscope.installation.aspect.InstallationChangeEventAspect;
import com.ur.polyscope.pin.actions.OutputPinAction;
import com.ur.polyscope.scriptwriter.ScriptWriter;
import com.ur.polyscope.viewfacade.pin.IOServiceType;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Base class for Register types.
 */
public abstract class AbstractRegister<V> extends AbstractPin<V> implements Register<V> {
  protected final int index;

  private V value;
  private final boolean isInput;
  private final String shortName;
  /**
   * Cache of default names keyed by register type, filled lazily by getDefaultName.
   */
  private Map<String, String> type2defaultName;
  
  public AbstractRegister(final int index, final V value, final boolean isInput, final String shortNamePartial) {
    super();
    type2defaultName = new HashMap<>();
    this.index = index;
    this.value = value;
    this.isInput = isInput;
    shortName = AbstractRegister.createShortName(shortNamePartial, index, isInput);
  }

  @Override
  public V getValue() {
    return value;
  }

  public void setValue(final V value) {
    this.value = value;
  }

  @Override
  public IOServiceType getValueType() {
    IOServiceType valueType;
    // Overrides the pin mapping: Boolean gives BOOLEAN, Double gives FLOAT and Integer gives
    // INTEGER. Anything else, or a null value, gives UNKNOWN.
    if (getValue() instanceof Boolean) {
      valueType = IOServiceType.BOOLEAN;
    } else if (getValue() instanceof Double) {
      valueType = IOServiceType.FLOAT;
    } else if (getValue() instanceof Integer) {
      valueType = IOServiceType.INTEGER;
    } else {
      valueType = IOServiceType.UNKNOWN;
    }
    return valueType;
  }

  @Override
  public boolean isInput() {
    return isInput;
  }

  public String getShortName() {
    return shortName;
  }

  @Override
  public int getPin() {
    return index;
  }
  
  protected String generateGetterScriptCode(final String registerType) {
    // For an input register of type "int" at index 5 this yields read_input_int_register(5).
    return "read_" + (isInput ? "input" : "output") + "_" + registerType + "_register(" + index + ")";
  }
  protected String generateSetterScriptCode(final String registerType, final String value) {
    // The value is inserted as given, so it must already be script text; an output "float"
    // register at index 2 with "1.5" gives write_output_float_register(2, 1.5).
    return "write_" + (isInput ? "input" : "output") + "_" + registerType + "_register(" + index + ", " + value + ")";
  }

	protected String getDefaultName(final String theType) {
    //the default name is cached per type
		String result = type2defaultName.get(theType);
		// The first call for a type builds and stores the name, and later calls return the cached
		// string; type "bool" on output index 3 gives GP_bool_out[3].
		if (result==null) {
		  String direction = (isInput ? "in" : "out");
		  result = String.format("GP_%s_%s[%s]", theType, direction, index);
		  type2defaultName.put(theType, result);
		}
		return result;
	}

  /**
   * For example, marker "B", index 3 and an input register give "GPBi[3]".
   */
  private static String createShortName(final String marker, final int index, final boolean isInput) {
		StringBuilder sb = new StringBuilder();
		sb.append("GP");
		sb.append(marker);
		sb.append(isInput ? 'i' : 'o');
		sb.append('[');
		sb.append(index);
		sb.append(']');
		return sb.toString();
	}

  @Override
  public OutputPinAction getOutputAction() {
    return outputPinAction;
  }

  @Override
  @InstallationChangedEvent
  public void setOutputAction(final OutputPinAction action) {
    // Wraps this register, the action and a join point in a closure for
    // InstallationChangeEventAspect; the field is only set when the advice runs applyOutputAction.
    JoinPoint joinPoint = Factory.makeJP(setOutputActionJoinPoint, this, this, action);
    // 69648 are the closure flags used for the around advice
    InstallationChangeEventAspect.aspectOf().aroundAnnotatedMethod(
        new AbstractRegister$SetOutputActionClosure(new Object[] { this, action, joinPoint }).linkClosureAndJoinPoint(69648));
  }
  
  @Override
  public String generateRunstateDependentChoice() {
    // A run-state choice of 0 yields an empty string; any other value is passed to the
    // one-argument appendSetOutputRunstateDependentChoice.
    return (outputPinAction.getRunstateChoice() == 0) ? "" : appendSetOutputRunstateDependentChoice(
        outputPinAction.getRunstateChoice());
  }

  @Override
  public int getModificationChoice() {
    return 0;
  }

  @Override
  public void setModificationChoice(final int choice) {
    //NA
  }

  @Override
  public boolean isProgramStateModeSupported() {
    return true;
  }

  @Override
  public void generatePreambleScript(final ScriptWriter scriptWriter) {
    // Unlike the base version, there is no output-ID range check. Any action other than NONE
    // appends a line, and that line is empty when the action's run-state choice is 0.
    if (getOutputAction() != OutputPinAction.NONE) {
      scriptWriter.appendLine(generateRunstateDependentChoice());
    }
  }

  protected String appendSetOutputRunstateDependentChoice(final String registerType, final int signal) {
    // Only output registers may produce this call, which is checked through Defense before
    // formatting.
    Defense.isCondition(!isInput, "OutputRunstateDependent choice called on Input type register");
    // For type "bool", index 4 and signal 1 this gives set_runstate_gp_bool_output_to_value(4, 1).
    return String.format(SET_RUNSTATE_GP_OUTPUT_TO_VALUE, registerType, index, signal);
  }
  private static final String SET_RUNSTATE_GP_OUTPUT_TO_VALUE = "set_runstate_gp_%s_output_to_value(%s, %s)";

  /**
   * Body of setOutputAction, run by the aspect through the closure.
   */
  static final void applyOutputAction(AbstractRegister register, OutputPinAction action, JoinPoint jp) {
    // Stores the action without firing any event itself.
    register.outputPinAction = action;
  }

  static {
    initJoinPoints();
  }
  
  /**
   * Has no initializer, so the value set by the static block above survives class initialisation.
   */
  private static JoinPoint.StaticPart setOutputActionJoinPoint;
  
  private static void initJoinPoints() {
    final Factory factory = new Factory("AbstractRegister.java", AbstractRegister.class);
    
    setOutputActionJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setOutputAction", "com.ur.polyscope.pin.AbstractRegister", "com.ur.polyscope.pin.actions.OutputPinAction", "action", "", "void"), 108);
  }
  
}
