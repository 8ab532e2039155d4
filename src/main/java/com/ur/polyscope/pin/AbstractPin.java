/*
 * Provides the shared behaviour of I/O pins: naming, output actions, value-type detection and
 * preamble script output. A name set through setName goes to NameChangeAspect's around advice,
 * which runs applyName through a closure. applyName stores the name and then notifies installation
 * listeners and pin observers. All pins share one static array of output signal options indexed by
 * global output pin ID, read through copies and written element by element. Static initialisation
 * prepares the join-point description that setName needs before it is first called.
 */
package com.ur.polyscope.pin;

import com.ur.lang.EqualsUtil;
import com.ur.lang.PrimitiveUtils;
import com.ur.lang.StringUtils;
import com.ur.lang.naming.NameChange;
import com.ur.lang.naming.NameChangeAspect;
import com.ur.lang.naming.NamedEntity;
import com.ur.polyscope.installation.InstallationStateListener;
import com.ur.polyscope.pin.actions.OutputPinAction;
import com.ur.polyscope.scriptwriter.ScriptWriter;
import com.ur.polyscope.viewfacade.pin.IOServiceType;
import com.ur.polyscope.viewfacade.pin.Pin;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.logging.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Abstract implementation of Pin, used by AnalogIOPin and subclasses of AbstractRegister.
 */
public abstract class AbstractPin<V> implements Pin<V>, ModifiablePin {

  /**
   * generatePreambleScript rejects an output whose global output pin ID is at or above this bound.
   */
  public static final int NUMBER_OF_OUTPUTS = 20;

  protected OutputPinAction outputPinAction;

  /**
   * Raw name as given by the user; it is empty until set and is kept even when blank.
   */
  private String userDefinedName;

  /**
   * True when userDefinedName is null or only whitespace, in which case getName falls back to
   * getDefaultName().
   */
  private boolean userDefinedNameInvalid;

  /**
   * Static, so every pin reads and writes the same array; a pin's slot is its global output pin
   * ID.
   */
  private static int[] outputSignalOptions;

  static {
    outputSignalOptions = PrimitiveUtils.initArray(0, NUMBER_OF_OUTPUTS);
  }
  
  protected AbstractPin() {
    outputPinAction = OutputPinAction.NONE;
    userDefinedName = "";
    // Matches the empty initial name, so getName returns the default name until a non-blank name
    // is set.
    userDefinedNameInvalid = true;
  }

  /**
   * @param pin the Pin which changed its name
   */
  protected static void fireNameChangedEvent(final Pin<?> pin, final String oldName, final String newName) {
    // Installation listeners are told first, then pin observers receive the pin with its old and
    // new effective names.
    EventNotificationService.notify(InstallationStateListener.class, new NotificationStrategy<InstallationStateListener>() {
      @Override
      public void notify(final InstallationStateListener listener) {
        listener.installationModified();
      }
    });    
    EventNotificationService.notify(PinObserver.class, new NotificationStrategy<PinObserver>() {
      @Override
      public void notify(final PinObserver listener) {
        listener.nameChanged(pin, oldName, newName);
      }
    });
  }
  
  public static int[] getOutputSignalOptions() {
    // A copy is returned, so callers cannot change the shared array through it.
    return outputSignalOptions.clone();
  }

  public static void setOutputSignalOptions(final int[] outputSignalOptions) {
    // Copies into the start of the shared array, and slots past the given length keep their
    // values; a longer argument makes arraycopy throw IndexOutOfBoundsException.
    System.arraycopy(outputSignalOptions, 0, AbstractPin.outputSignalOptions, 0, outputSignalOptions.length);
  }

  public int getGlobalOutputPinID() {
    return getPin();
  }

  public static int getOutputSignalOption(final int pinId) {
    // There is no range check here: a pinId outside the array throws
    // ArrayIndexOutOfBoundsException.
    return outputSignalOptions[pinId];
  }

  public boolean useDisplayNameOverDefaultName() {
    return false;
  }

  @Override
  public String getName() {
    return userDefinedNameInvalid ? getDefaultName() : userDefinedName;
  }

  @Override
  //Changement de nom est fait dans le aspect
  @NameChange
  public void setName(String name) {
    // Packs this pin, the new name and a join point for this call into a closure and hands it to
    // NameChangeAspect. The stored name only changes when the advice runs the closure, which calls
    // applyName. makeJP relies on setNameJoinPoint having been set during static initialisation.
    JoinPoint joinPoint = Factory.makeJP(setNameJoinPoint, this, this, name);
    // 69648 are the closure flags used for the around advice
    NameChangeAspect.aspectOf().aroundAnnotatedMethod(
        new AbstractPin$SetNameClosure(new Object[] { this, name, joinPoint }).linkClosureAndJoinPoint(69648));
  }
  
  public boolean sameAs(NamedEntity namedEntity) {
    //For abstract pin we will do reference equality check only
    return this == namedEntity;
  }

  @Override
  public String getDefinedName() {
    return getUserDefinedName();
  }

  @Override
  public String getUserDefinedName() {
    return userDefinedName;
  }

  @Override
  public String getDisplayName() {
    return getName();
  }

  @Override
  public String toString() {
    return getDisplayName();
  }

  @Override
  public OutputPinAction getOutputAction() {
    return outputPinAction;
  }

  @Override
  public void setOutputAction(final OutputPinAction action) {
    outputPinAction = action;
  }

  @Override
  public IOServiceType getValueType() {
    final IOServiceType valueType;
    // Classifies by the runtime type of the value: Byte gives DIGITAL, Double gives ANALOG and
    // Integer gives INTEGER. Anything else, including null, gives UNKNOWN.
    if (getValue() instanceof Byte) {
      valueType = IOServiceType.DIGITAL;
    } else if (getValue() instanceof Double) {
      valueType = IOServiceType.ANALOG;
    } else if (getValue() instanceof Integer) {
      valueType = IOServiceType.INTEGER;
    } else {
      valueType = IOServiceType.UNKNOWN;
    }
    return valueType;
  }

  @Override
  public boolean isUnassigned() {
    boolean returnValue = false;
    // Inputs always count as unassigned. An output counts as assigned only when its action is
    // PROGRAM_RUNNING, CONTINUOUS_PULSE or LOW_WHEN_PROGRAM_ABORTED_HIGH_WHEN_NOT.
    if (isInput()) {
      returnValue = true;
    } else {
      if (getOutputAction() == OutputPinAction.PROGRAM_RUNNING ||
          getOutputAction() == OutputPinAction.CONTINUOUS_PULSE ||
          getOutputAction() == OutputPinAction.LOW_WHEN_PROGRAM_ABORTED_HIGH_WHEN_NOT) {
        returnValue = false;
      } else {
        returnValue = true;
      }
    }
    return returnValue;
  }

  @Override
  public void generatePreambleScript(final ScriptWriter scriptWriter) {
    // IDs at or above NUMBER_OF_OUTPUTS are logged and produce no script; for example, ID 20 is
    // rejected and ID 19 passes.
    if (getGlobalOutputPinID() >= AbstractPin.NUMBER_OF_OUTPUTS) {
      Log.error("An invalid pin was accessed by the IOService " + this.getClass());
      return;
    }
    // A run-state choice of 0 writes nothing; otherwise the line comes from
    // appendSetOutputRunstateDependentChoice, which in this class returns an empty string.
    if (outputPinAction.getRunstateChoice() != 0) {
      scriptWriter.appendLine(appendSetOutputRunstateDependentChoice(outputPinAction.getRunstateChoice()));
    }
  }

  @Override
  public String appendSetOutputRunstateDependentChoice(final int signal) {
    return "";
  }

  protected void setOutputSignalOption(final int option) {
    // Writes the shared static slot for this pin's output ID, then tells installation listeners
    // that the installation changed.
    AbstractPin.outputSignalOptions[getGlobalOutputPinID()] = option;
    fireInstallationChangedEvent();
  }

  protected static void fireInstallationChangedEvent() {
    EventNotificationService.notify(InstallationStateListener.class, new NotificationStrategy<InstallationStateListener>() {
      @Override
      public void notify(final InstallationStateListener observer) {
        observer.installationModified();
      }
    });
  }

  /**
   * Body of setName, run by the aspect through the closure.
   */
  static final void applyName(AbstractPin pin, String name, JoinPoint jp) {
    // Compares against the raw stored name rather than getName, so setting the same string again
    // fires no event.
    if (!(EqualsUtil.equals(pin.userDefinedName, name))) {
      // Captured before the update so the event carries the previous effective name. For example,
      // an unnamed pin renamed to "Pump" reports its default name as old and "Pump" as new.
      final String oldName = pin.getName();
      pin.userDefinedName = name;
      // A blank or null name marks the name invalid, so getName falls back to the default name.
      pin.userDefinedNameInvalid = StringUtils.isNullOrOnlyWhitespace(pin.userDefinedName);
      AbstractPin.fireNameChangedEvent(pin, oldName, pin.getName());
    }
  }
  
  static {
    initJoinPoints();
  }
  
  /**
   * Declared without an initializer, so the value assigned by initJoinPoints in the earlier static
   * block is kept.
   */
  private static JoinPoint.StaticPart setNameJoinPoint;
  
  private static void initJoinPoints() {
    final Factory factory = new Factory("AbstractPin.java", AbstractPin.class);
    
    // Describes execution of the public setName(String) method; setName passes this description to
    // Factory.makeJP.
    setNameJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setName", "com.ur.polyscope.pin.AbstractPin", "java.lang.String", "name", "", "void"), 84);
  }
  
}
