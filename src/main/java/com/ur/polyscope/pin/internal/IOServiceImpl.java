/*
 * Holds the controller's standard, tool, configurable and analog I/O pins and its general-purpose
 * boolean, int and float registers in fixed arrays filled once by the constructor, and serves them
 * as arrays, merged lists, name lookups and user-named entities. Register values come in through
 * the update methods, and resetPinNamesAndActions clears names and actions when an installation
 * exists. Script output goes the other way: generatePreambleScript writes analog domains and
 * runstate settings into a given ScriptWriter, while resetOutputActions and configureOutputPins
 * send short secondary programs through the controller interface. Analog input ranges and output
 * domains are int arrays indexed by pin, with tool analog inputs placed after the standard ones,
 * and the per-index setters raise an installation-changed event. Interfaces added through
 * setComponent go into the same set that getInputs and getOutputs iterate.
 */
package com.ur.polyscope.pin.internal;

import com.ur.lang.PrimitiveUtils;
import com.ur.lang.StringUtils;
import com.ur.lang.naming.NamedEntity;
import com.ur.lang.naming.NamedEntitySource;
import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.installation.IgnorePersistence;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.installation.InstallationStateListener;
import com.ur.polyscope.io.tool.InternalToolIOService;
import com.ur.polyscope.pin.AbstractPin;
import com.ur.polyscope.pin.AbstractRegister;
import com.ur.polyscope.pin.AnalogIOPin;
import com.ur.polyscope.pin.ConfigurableIOPin;
import com.ur.polyscope.pin.ConfigurableName;
import com.ur.polyscope.pin.CustomIOServiceImpl;
import com.ur.polyscope.pin.DefaultInputPinAction;
import com.ur.polyscope.pin.GeneralPurposeBooleanRegister;
import com.ur.polyscope.pin.GeneralPurposeFloatRegister;
import com.ur.polyscope.pin.GeneralPurposeIntRegister;
import com.ur.polyscope.pin.GeneralPurposeRegisterListener;
import com.ur.polyscope.pin.IOPinLookup;
import com.ur.polyscope.pin.InputActionPin;
import com.ur.polyscope.pin.InputPinLookup;
import com.ur.polyscope.pin.ModifiablePin;
import com.ur.polyscope.pin.OutputActionPin;
import com.ur.polyscope.pin.OutputPinLookup;
import com.ur.polyscope.pin.PinAction;
import com.ur.polyscope.pin.Register;
import com.ur.polyscope.pin.StandardIOPin;
import com.ur.polyscope.pin.ToolIOPin;
import com.ur.polyscope.pin.actions.InputPinAction;
import com.ur.polyscope.pin.actions.OutputPinAction;
import com.ur.polyscope.pin.service.IOInterface;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.pin.service.ToolIOPinService;
import com.ur.polyscope.scriptwriter.PreambleScript;
import com.ur.polyscope.scriptwriter.ScriptGeneratorLookup;
import com.ur.polyscope.scriptwriter.ScriptWriter;
import com.ur.polyscope.viewfacade.pin.Pin;
import com.ur.util.Predicate;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.Log;
import com.ur.view.constants.dev.ToolOutputMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton()
public class IOServiceImpl extends CustomIOServiceImpl implements IgnorePersistence, InternalToolIOService, IOService, NamedEntitySource, GeneralPurposeRegisterListener.All, PreambleScript{

  /**
   * Returned by reservedNames as the one reserved name.
   */
  private static final String CUSTOM_IO_DEFAULT_NAME = "custom_io";

  public static final int _4_TO_20mA = 0;
  public static final int _0_TO_10V = 1;

  /**
   * Copied from the injected set in the constructor so that setComponent can add to it without
   * changing the caller's set.
   */
  private final Set<IOInterface> ioInterfaces;

  private ConfigurableName configurableName;
  private final InstallationComponentLookup lookupService;

  /**
   * The register arrays hold their own objects. standardAnalogInput and toolAnalogInput hold no
   * pins of their own, because they are filled with references taken from analogInput.
   */
  private final StandardIOPin[] standardDigitalOutput = new StandardIOPin[NUMBER_OF_IO_DIGITAL_PORTS];
  private final StandardIOPin[] standardDigitalInput = new StandardIOPin[NUMBER_OF_IO_DIGITAL_PORTS];
  private final ToolIOPin[] toolDigitalInput = new ToolIOPin[NUMBER_OF_TOOL_DIGITAL_IO];
  private final ToolIOPin[] toolDigitalOutput = new ToolIOPin[NUMBER_OF_TOOL_DIGITAL_IO];
  private final AnalogIOPin[] standardAnalogOutput = new AnalogIOPin[NUMBER_OF_STANDARD_ANALOG_OUTPUTS];
  private final AnalogIOPin[] analogInput = new AnalogIOPin[NUMBER_OF_ALL_ANALOG_INPUTS];
  private final AnalogIOPin[] standardAnalogInput = new AnalogIOPin[NUMBER_OF_STANDARD_ANALOG_INPUTS];
  private final AnalogIOPin[] toolAnalogInput = new AnalogIOPin[NUMBER_OF_TOOL_ANALOG_INPUTS];
  private final ConfigurableIOPin[] configurableDigitalOutput = new ConfigurableIOPin[NUMBER_OF_CONFIGURABLE_DIGITAL_IO];
  private final ConfigurableIOPin[] configurableDigitalInput = new ConfigurableIOPin[NUMBER_OF_CONFIGURABLE_DIGITAL_IO];
  private final GeneralPurposeBooleanRegister[] booleanRegisterInput = new GeneralPurposeBooleanRegister[NUMBER_OF_GENERAL_PURPOSE_BOOLEAN_REGISTERS];
  private final GeneralPurposeBooleanRegister[] booleanRegisterOutput = new GeneralPurposeBooleanRegister[NUMBER_OF_GENERAL_PURPOSE_BOOLEAN_REGISTERS];
  private final GeneralPurposeIntRegister[] intRegisterInput = new GeneralPurposeIntRegister[NUMBER_OF_GENERAL_PURPOSE_INT_REGISTERS];
  private final GeneralPurposeIntRegister[] intRegisterOutput = new GeneralPurposeIntRegister[NUMBER_OF_GENERAL_PURPOSE_INT_REGISTERS];
  private final GeneralPurposeFloatRegister[] floatRegisterInput = new GeneralPurposeFloatRegister[NUMBER_OF_GENERAL_PURPOSE_FLOAT_REGISTERS];    
  private final GeneralPurposeFloatRegister[] floatRegisterOutput = new GeneralPurposeFloatRegister[NUMBER_OF_GENERAL_PURPOSE_FLOAT_REGISTERS];      
  /**
   * Every entry starts at _0_TO_10V. analogOutputDomain below keeps Java's default of 0 for each
   * entry until a setter changes it.
   */
  private int[] analogInputRange = PrimitiveUtils.initArray(new int[NUMBER_OF_ALL_ANALOG_INPUTS], _0_TO_10V);
  private int[] analogOutputDomain = new int[NUMBER_OF_STANDARD_ANALOG_OUTPUTS];

  /**
   * Built at the end of the constructor from this service, lookupService and ioInterfaces.
   * getAllInputs and getPinWithName read through it.
   */
  private IOPinLookup inputPinLookup;

  private IOPinLookup outputPinLookup;

  /**
   * Stays null until the first call to getAllUserDefinedPins, then caches every pin and register
   * object. Membership never changes after that.
   */
  private HashSet<NamedEntity> allNamedEntitiesPins;

  private ControllerInterface controllerInterface;

  private final ToolIOPinService toolIOPinService;

  @Inject
  public IOServiceImpl(Set<IOInterface> ioInterfaces, ConfigurableName configurableName, InstallationComponentLookup installationLookupService, ControllerInterface controllerInterface, ToolIOPinService toolIOPinService) {
    // The service holds its own mutable copy of the set, so the injected collection stays
    // untouched.
    this.ioInterfaces = new HashSet<IOInterface>( ioInterfaces);
    this.configurableName = configurableName;
    lookupService = installationLookupService;
    this.controllerInterface = controllerInterface;
    this.toolIOPinService = toolIOPinService;

    // On a fresh instance the arrays come from the field initializers and hold only nulls, so this
    // check passes and all pins are created once.
    if( this.standardDigitalInput[0] == null){
      createStandardPins(standardDigitalOutput, false);
      createStandardPins(standardDigitalInput, true);
      createToolPins(toolDigitalOutput, false);
      createToolPins(toolDigitalInput, true);
      createConfigurablePins( configurableDigitalOutput, false);
      createConfigurablePins( configurableDigitalInput, true);
      createAnalogPins(standardAnalogOutput, false);
      // analogInput must be filled before the next two calls, because they copy references out of
      // it. If the order changes, standardAnalogInput and toolAnalogInput would be filled with
      // nulls.
      createAnalogPins(analogInput, true);
      createStandardAnalogInputPins();
      createToolAnalogInputPins();
      createGPBooleanInputRegisters();
      createGPBooleanOutputRegisters();
      createGPIntInputRegisters();
      createGPIntOutputRegisters();
      createGPFloatInputRegisters();
      createGPFloatOutputRegisters();
      // Built last, after every array is populated, because each lookup receives this service and
      // may read its pin arrays.
      inputPinLookup = new InputPinLookup( this, lookupService, this.ioInterfaces);
      outputPinLookup = new OutputPinLookup( this, lookupService, this.ioInterfaces);
    }

  }

  @Override
  public void setComponent(IOInterface component) {
    // Adds to the set that getInputs and getOutputs iterate, so later calls include the new
    // interface. Adding an interface that is already present does nothing.
    this.ioInterfaces.add(component);
  }


  /**
   * Each register is created with its index, an initial value of false, and false for the flag
   * that the input variant below sets to true. The int and float creators follow the same pattern
   * with 0 and 0.0.
   */
  private void createGPBooleanOutputRegisters(){
    for(int i=0; i<NUMBER_OF_GENERAL_PURPOSE_BOOLEAN_REGISTERS; i++){
      this.booleanRegisterOutput[i] = new GeneralPurposeBooleanRegister(i, false, false);
    }
  }

  private void createGPBooleanInputRegisters(){
    for(int i=0; i<NUMBER_OF_GENERAL_PURPOSE_BOOLEAN_REGISTERS; i++){
      this.booleanRegisterInput[i] = new GeneralPurposeBooleanRegister(i, false, true);
    }
  }

  private void createGPIntOutputRegisters(){
    for(int i=0; i<NUMBER_OF_GENERAL_PURPOSE_INT_REGISTERS; i++){
      this.intRegisterOutput[i] = new GeneralPurposeIntRegister(i, 0, false);
    }
  }

  private void createGPIntInputRegisters(){
    for(int i=0; i<NUMBER_OF_GENERAL_PURPOSE_INT_REGISTERS; i++){
      this.intRegisterInput[i] = new GeneralPurposeIntRegister(i, 0, true);
    }
  }

  private void createGPFloatOutputRegisters(){
    for(int i=0; i<NUMBER_OF_GENERAL_PURPOSE_FLOAT_REGISTERS; i++){
      this.floatRegisterOutput[i] = new GeneralPurposeFloatRegister(i, 0.0, false);
    }
  }

  private void createGPFloatInputRegisters(){
    for(int i=0; i<NUMBER_OF_GENERAL_PURPOSE_FLOAT_REGISTERS; i++){
      this.floatRegisterInput[i] = new GeneralPurposeFloatRegister(i, 0.0, true);
    }
  }

  /**
   * Tool analog inputs sit after the standard ones in analogInput. With two standard inputs, tool
   * pin 0 is analogInput[2] and tool pin 1 is analogInput[3]. They are the same objects, not
   * copies.
   */
  private void createToolAnalogInputPins(){
    for( int pin = 0; pin < NUMBER_OF_TOOL_ANALOG_INPUTS; pin++ ){
      this.toolAnalogInput[pin] = this.analogInput[NUMBER_OF_STANDARD_ANALOG_INPUTS + pin];
    }
  }

  private void createStandardAnalogInputPins(){
    for( int pin = 0; pin < NUMBER_OF_STANDARD_ANALOG_INPUTS; pin++ ){
      this.standardAnalogInput[pin] = this.analogInput[pin];
    }
  }

  /**
   * Each pin gets its direction and its position in the array as its pin number, so output and
   * input arrays both number their pins from 0.
   */
  private void createStandardPins( StandardIOPin[] pins, boolean isInput) {
    for( int pin = 0; pin < pins.length; pin++ ){
      pins[pin] = new StandardIOPin( isInput, pin, this);
    }
  }

  private void createToolPins( ToolIOPin[] pins, boolean isInput) {
    for( int pin = 0; pin < pins.length; pin++ ){
      pins[pin] = new ToolIOPin( isInput, pin, this.configurableName, lookupService, toolIOPinService);
    }
  }

  private void createAnalogPins( AnalogIOPin[] pins, boolean isInput ){
    for( int pin = 0; pin < pins.length; pin++ ){
      pins[pin] = new AnalogIOPin( isInput, pin, lookupService);
    }
  }

  private void createConfigurablePins( ConfigurableIOPin[] pins, boolean isInput) {
    for( int pin = 0; pin < pins.length; pin++ ){
      pins[pin] = new ConfigurableIOPin( isInput, pin, this.configurableName, lookupService);
    }
  }

  @Override
  public Set<NamedEntity> getAllUserDefinedPins() {
    initializeAllNamedEntitiesPins();
    Set<NamedEntity> result = new HashSet<NamedEntity>();
    for( NamedEntity each: allNamedEntitiesPins){
      if( !StringUtils.isNullOrOnlyWhitespace(each.getName()) ){
        result.add(each);
      }
    }
    return result;
  }

  private void initializeAllNamedEntitiesPins() {
    if( allNamedEntitiesPins == null){
      allNamedEntitiesPins = new HashSet<NamedEntity>();
      // Overlapping arrays such as standardAnalogInput are left out because their pins already
      // come in through analogInput. A HashSet would not store the same object twice anyway.
      createEntities( allNamedEntitiesPins, standardDigitalOutput);
      createEntities( allNamedEntitiesPins, standardDigitalInput);
      createEntities( allNamedEntitiesPins, toolDigitalInput);
      createEntities( allNamedEntitiesPins, toolDigitalOutput);
      createEntities( allNamedEntitiesPins, standardAnalogOutput);
      createEntities( allNamedEntitiesPins, analogInput);
      createEntities( allNamedEntitiesPins, configurableDigitalOutput);
      createEntities( allNamedEntitiesPins, configurableDigitalInput );
      createEntities( allNamedEntitiesPins, booleanRegisterInput);
      createEntities( allNamedEntitiesPins, booleanRegisterOutput);
      createEntities( allNamedEntitiesPins, intRegisterInput);
      createEntities( allNamedEntitiesPins, intRegisterOutput);
      createEntities( allNamedEntitiesPins, floatRegisterInput);
      createEntities( allNamedEntitiesPins, floatRegisterOutput);
    }
  }

  private void createEntities(Set<NamedEntity> entities, Pin<?>[] pins) {
    for (Pin<?> pin : pins) {
      entities.add( pin );
    }
  }

  @Override
  public Pin<?>[] getConfigurableDigitalInputPins() {
    return configurableDigitalInput;
  }

  @Override
  public Pin<?>[] getConfigurableDigitalOutputPins() {
    return configurableDigitalOutput;
  }

  @Override
  public Pin<?>[] getToolDigitalInputPins() {
    return toolDigitalInput;
  }

  @Override
  public Pin<?>[] getToolDigitalOutputPins() {
    return toolDigitalOutput;
  }

  @Override
  public Pin<?>[] getStandardAnalogInputPins() {
    return standardAnalogInput;
  }

  @Override
  public Pin<?>[] getAllAnalogInputPins() {
    return analogInput;
  }

  @Override
  public Pin<?>[] getToolAnalogInputPins() {
    return toolAnalogInput;
  }

  @Override
  public Pin<?>[] getStandardAnalogOutputPins() {
    return standardAnalogOutput;
  }

  @Override
  public Pin<?>[] getStandardDigitalInputPins() {
    return standardDigitalInput;
  }

  @Override
  public Pin<?>[] getStandardDigitalOutputPins() {
    return standardDigitalOutput;
  }

  @Override
  public Register<?>[] getGeneralPurposeBooleanInputRegisters() {
    return booleanRegisterInput;
  }

  @Override
  public Register<?>[] getGeneralPurposeBooleanOutputRegisters() {
    return booleanRegisterOutput;
  }

  @Override
  public Register<?>[] getGeneralPurposeIntInputRegisters() {
    return intRegisterInput;
  }

  @Override
  public Register<?>[] getGeneralPurposeIntOutputRegisters() {
    return intRegisterOutput;
  }

  @Override
  public Register<?>[] getGeneralPurposeFloatInputRegisters() {
    return floatRegisterInput;
  }

  @Override
  public Register<?>[] getGeneralPurposeFloatOutputRegisters() {
    return floatRegisterOutput;
  }

  @Override
  public List<Pin<?>> getOutputs( IOInterfaceType type, IOSignalType filter) {
    List<Pin<?>> result = new ArrayList<Pin<?>>();
    for (IOInterface each : this.ioInterfaces) {
      result.addAll(each.getOutputs( type, filter ));
    }
    return result;
  }

  @Override
  public List<Pin<?>> getInputs( IOInterfaceType type, IOSignalType filter) {
    List<Pin<?>> result = new ArrayList<Pin<?>>();
    for (IOInterface each : ioInterfaces) {
      result.addAll(each.getInputs( type, filter ));
    }
    return result;
  }

  @Override
  public List<Pin<?>> getAllOutputs() {
    return this.outputPinLookup.getPinList();
  }

  @Override
  public List<Pin<?>> getAllInputs() {
    return this.inputPinLookup.getPinList();
  }

  @Override
  public Pin<?> getPinWithName(String defaultName) {
    Pin<?> result = this.inputPinLookup.getPinByName(defaultName);
    if(result == null){
      result = this.outputPinLookup.getPinByName(defaultName);
    }

    return result;
  }

  @Override
  public void resetPinNamesAndActions() {
    // Without an installation nothing is reset and the names and actions stay as they are.
    if( lookupService.hasInstallation() ){
      resetPins( standardDigitalOutput);
      resetPins( standardDigitalInput);
      resetPins( toolDigitalInput);
      resetPins( toolDigitalOutput);
      resetPins( standardAnalogOutput);
      resetPins( analogInput);
      resetPins( configurableDigitalOutput);
      resetPins( configurableDigitalInput);
      resetPins(booleanRegisterInput);
      resetPins(booleanRegisterOutput);
      resetPins(intRegisterInput);
      resetPins(intRegisterOutput);
      resetPins(floatRegisterInput);
      resetPins(floatRegisterOutput);
    }
  }

  /**
   * Every pin's name is cleared. Each further reset applies only if the pin implements that
   * interface: input action to none, modification choice to 0, output action to NONE. One pin can
   * receive several of these resets.
   */
  private void resetPins( Pin<?>[] pins) {
    for (Pin<?> each : pins) {
      each.setName( "" );
      if( each instanceof InputActionPin){
        ((InputActionPin)each).setIOPinAction( DefaultInputPinAction.INPUT_PIN_ACTION_NONE);
      }

      if( each instanceof ModifiablePin){
        ((ModifiablePin)each).setModificationChoice(0);
      }


      if( each instanceof OutputActionPin ){
        ((OutputActionPin)each).setOutputAction(OutputPinAction.NONE);
      }

    }
  }

  @Override
  public void updateBooleanRegisters( boolean[] inputRegisters, boolean[] outputRegisters) {

    // The loops run over the given arrays, so the arrays may be shorter than the register arrays
    // and trailing registers keep their values. A longer array throws
    // ArrayIndexOutOfBoundsException partway through, after the earlier registers have already
    // been set.
    for (int i = 0; i < inputRegisters.length; i++) {
      booleanRegisterInput[i].setValue( inputRegisters[i]);
    }

    for (int i = 0; i < outputRegisters.length; i++) {
      booleanRegisterOutput[i].setValue( outputRegisters[i]);
    }
  }

  @Override
  public void updateIntRegisters(int[] inputRegisters, int[] outputRegisters) {
    for (int i = 0; i < inputRegisters.length; i++) {
      this.intRegisterInput[i].setValue(inputRegisters[i]);
    }

    for(int i=0; i<outputRegisters.length; i++){
      this.intRegisterOutput[i].setValue(outputRegisters[i]);
    }
  }

  @Override
  public void updateFloatRegisters(double[] inputRegisters, double[] outputRegisters) {
    for (int i = 0; i < inputRegisters.length; i++) {
      this.floatRegisterInput[i].setValue(inputRegisters[i]);
    }

    for (int i = 0; i < outputRegisters.length; i++) {
      this.floatRegisterOutput[i].setValue(outputRegisters[i]);
    }
  }

  @Override
  public void resetOutputActions() {
    // When the controller is not connected, no script is built or sent.
    if (controllerInterface.isConnected()) {
      ScriptWriter writer = new ScriptWriter();
      writer.defineSecondary("reset_output_actions");
      // Written first so the general-purpose runstate reset comes before the per-pin choices that
      // follow it in the secondary program.
      writer.appendLine("reset_runstate_gp()");
      for (Pin each : getAllOutputs()) {
        if (!(each instanceof OutputActionPin)) {
          continue;
        }

        OutputActionPin pin = (OutputActionPin) each;
        OutputPinAction action = pin.getOutputAction();
        // A register adds a line only when its action is not NONE. Any other output action pin
        // always adds its runstate choice, including NONE.
        if (each instanceof AbstractRegister && action != OutputPinAction.NONE) {
          writer.appendLine(pin.appendSetOutputRunstateDependentChoice(pin.getOutputAction().getRunstateChoice()));
        }

        if (!(each instanceof AbstractRegister)) {
          writer.appendLine(pin.appendSetOutputRunstateDependentChoice(pin.getOutputAction().getRunstateChoice()));
        }
      }

      // The script is closed before it is generated and sent in one runScript call.
      writer.end();
      controllerInterface.runScript(writer.generateScript());
    }
  }

  /**
   * When enabled is true, an analog input pin passes only if its pin number is 0 or 1. For
   * example, analog input pin 3 fails, analog input pin 1 passes, and any digital pin passes. When
   * enabled is false, every pin passes.
   */
  private static class ToolCommEnabled implements Predicate<Pin<?>> {

    private boolean enabled;

    public ToolCommEnabled(boolean state){
      this.enabled = state;
    }

    @Override
    public boolean test(Pin<?> t) {
      if( enabled ) {
        if (t instanceof AnalogIOPin && t.isInput()) {
          if (t.getPin() < 2) {
            return true;
          } else {
            return false;
          }
        } else{
          return true;
        }
      } else{
        return true;
      }
    }
  }

  @Override
  public Predicate<Pin<?>> getToolCommEnabledPredicate(boolean enabled) {
    return new ToolCommEnabled(enabled);
  }

  @Override
  public boolean canGenerateScriptCode() {
    return true;
  }

  @Override
  public void generatePreambleScript(ScriptWriter writer, ScriptGeneratorLookup scriptGeneratorLookup) {

    // Standard analog input i uses analogInputRange[i]. With the default array, input 0 becomes
    // set_standard_analog_input_domain(0, 1).
    for (int i = 0; i < NUMBER_OF_STANDARD_ANALOG_INPUTS; i++) {
      writer.appendLine("set_standard_analog_input_domain(" + i + ", " + this.analogInputRange[i] + ")");
    }

    for (int i = 0; i < NUMBER_OF_TOOL_ANALOG_INPUTS; i++) {
      // Tool inputs read past the standard entries. With two standard inputs, tool input 0 takes
      // analogInputRange[2], which writes set_tool_analog_input_domain(0, 1) under the defaults.
      writer.appendLine("set_tool_analog_input_domain(" + i + ", " + this.analogInputRange[i + NUMBER_OF_STANDARD_ANALOG_INPUTS] + ")");
    }

    for (int i = 0; i < NUMBER_OF_STANDARD_ANALOG_OUTPUTS; i++) {
      writer.appendLine("set_analog_outputdomain(" + i + ", " + this.analogOutputDomain[i] + ")");
    }

    // Domains are written first, then input runstates, output runstates, and finally each output
    // action pin's own preamble, in that order within the preamble.
    appendSetRunstateInputs(writer);
    appendSetRunstateOutputs(writer);

    for (Pin each : getAllOutputs()) {
      if (each instanceof OutputActionPin) {
        ((OutputActionPin) each).generatePreambleScript(writer);
      }
    }

  }

  private ScriptWriter appendSetRunstateInputs(ScriptWriter writer) {
    // Input actions are first reset to their defaults, and then only pins whose action is
    // freedrive add their own script line. Any other input action adds nothing.
    writer.appendLine("set_input_actions_to_default()");

    for (Pin<?> pin : getAllInputs()) {
      if (pin instanceof InputActionPin) {
        InputActionPin actionPin = (InputActionPin) pin;
        PinAction pinAction = actionPin.getIOPinAction();

        boolean isFreeDrive = pinAction instanceof DefaultInputPinAction && ((DefaultInputPinAction) pinAction).getInputPinAction() == InputPinAction.FREEDRIVE;
        if (isFreeDrive) {
          writer.appendLine(actionPin.generateInputActionScriptCode());
        }
      }
    }
    return writer;
  }

  /**
   * Each element must be an AbstractPin, or the cast throws ClassCastException. An index is listed
   * when its action neither keeps program state at stop nor lacks a stop value. For example,
   * indices 0 and 3 produce "0,3" with no spaces, and an empty buffer means none qualify.
   */
  private StringBuffer createListForSetRunstateOutputs(Pin<?>[] pins){
    StringBuffer outputToClearList = new StringBuffer();
    for( int i = 0; i < pins.length; i++ ){
      OutputPinAction action = ((AbstractPin)pins[i]).getOutputAction();
      if( !action.isProgramStatePreservedAtProgramStop() && action.hasProgramStopValue() ){
        if( outputToClearList.length() > 0 ){
          outputToClearList.append("," + i);
        } else {
          outputToClearList.append(i + "");
        }
      }
    }
    return outputToClearList;
  }

  @Override
  public ScriptWriter appendSetRunstateOutputs(ScriptWriter writer) {
    StringBuffer outputToClearList = this.createListForSetRunstateOutputs(this.getStandardDigitalOutputPins());
    // Each group's line is written only when its list is not empty, so groups where no output
    // qualifies add nothing to the script.
    if( outputToClearList.length() > 0 ) writer.appendLine("set_runstate_standard_digital_outputs([" + outputToClearList + "])");
    outputToClearList = this.createListForSetRunstateOutputs(this.getToolDigitalOutputPins());
    if( outputToClearList.length() > 0 ) writer.appendLine("set_runstate_tool_digital_outputs([" + outputToClearList + "])");
    outputToClearList = this.createListForSetRunstateOutputs(this.getStandardAnalogOutputPins());
    if( outputToClearList.length() > 0 ) writer.appendLine("set_runstate_standard_analog_outputs([" + outputToClearList + "])");
    outputToClearList = this.createListForSetRunstateOutputs(this.getConfigurableDigitalOutputPins());
    if( outputToClearList.length() > 0 ) writer.appendLine("set_runstate_configurable_digital_outputs([" + outputToClearList + "])");
    return writer;
  }

  @Override
  public int[] getAnalogInputRange() {
    // Returns the live array. A caller that writes into it changes the range without the log entry
    // or event that the per-index setter produces.
    return this.analogInputRange;
  }

  @Override
  public void setAnalogInputRange(int[] range) {
    // Keeps the given array by reference and fires no installation-changed event, unlike
    // setAnalogInputRange(int, int).
    this.analogInputRange = range;
  }

  @Override
  public int[] getAnalogOutputDomain() {
    return this.analogOutputDomain;
  }

  @Override
  public void setAnalogOutputDomain(int[] domain) {
    this.analogOutputDomain = domain;
  }

  public String getToolAnalogInputPinDisplayName( int index ){
    // The index must lie within the tool analog input count, or the array access throws.
    return this.getToolAnalogInputPins()[index].getDisplayName();
  }

  public int getToolDigitalOutputPinModificationChoice( int index ) {
    // The element at index must be a ToolIOPin for the cast to succeed.
    return ((ToolIOPin)this.getToolDigitalOutputPins()[index]).getModificationChoice();
  }

  /**
   * A tool digital output counts as enabled only when its output action is NONE. Any other action,
   * such as a powered-pin action, makes this return false.
   */
  public boolean isIOPinEnabled( int index ){
    OutputPinAction action = ((ToolIOPin)this.getToolDigitalOutputPins()[index]).getOutputAction();
    if( action == OutputPinAction.NONE ){
      return true;
    } else {
      return false;
    }
  }

  /**
   * At least two tool digital outputs must exist. POWER assigns the powered actions to pins 0 and
   * 1, and every other mode sets both to NONE.
   */
  public void configureOutputPins( ToolOutputMode outputMode ){
    Pin[] pins = this.getToolDigitalOutputPins();
    ToolIOPin pin0 = (ToolIOPin)pins[0];
    ToolIOPin pin1 = (ToolIOPin)pins[1];
    if( outputMode == ToolOutputMode.POWER ){
      pin0.setOutputAction( OutputPinAction.POWERED_PIN_0 );
      pin1.setOutputAction( OutputPinAction.POWERED_PIN_1 );
    } else {
      pin0.setOutputAction( OutputPinAction.NONE );
      pin1.setOutputAction( OutputPinAction.NONE );
    }

    // Each pin's runstate choice is sent as its own secondary program, so configuring the two pins
    // takes two runScript calls.
    this.sendAsSecondaryProgram( pin0.generateRunstateDependentChoice() );
    this.sendAsSecondaryProgram( pin1.generateRunstateDependentChoice() );
  }

  private void sendAsSecondaryProgram(String s) {
    // Wraps the one given line in a secondary program named p, indented by two spaces and closed
    // by end.
    StringBuffer b = new StringBuffer();
    b.append("sec p():\n");
    b.append("  " + s + "\n");
    b.append("end\n");
    controllerInterface.runScript(b.toString());
  }

  @Override
  public int getAnalogInputRange( int index ) {
    return this.analogInputRange[index];
  }

  @Override
  public void setAnalogInputRange( int index, int analogInputRange ) {
    // The value is logged and the event fired only when it actually changes, so writing the same
    // value again produces no installation-changed notification.
    if(this.analogInputRange[index] != analogInputRange) {
      Log.info("Update: {analogInputRange[" + index + "]: " + analogInputRange + "}");
      this.analogInputRange[index] = analogInputRange;
      this.fireInstallationChangedEvent();
    }
  }

  @Override
  public int getAnalogOutputDomain( int index ) {
    return this.analogOutputDomain[index];
  }

  @Override
  public void setAnalogOutputDomain( int index, int analogOutputDomain ) {
    // Unlike the input-range setter, this stores the value and fires the event even when the
    // domain is unchanged.
    this.analogOutputDomain[index] = analogOutputDomain;
    this.fireInstallationChangedEvent();
  }


  public void fireInstallationChangedEvent() {
    // Listeners are notified only when the latest robot state is marked real. Otherwise the change
    // is stored but no InstallationStateListener is told about it.
    if( RobotState.getLatestRobotState().real ) {
      EventNotificationService.notify(InstallationStateListener.class, listener -> listener.installationModified());
    }
  }

  @Override
  public Collection<? extends NamedEntity> getNamedEntities() {
    // Named entities are the pins and registers that currently have a non-blank name, computed
    // again on every call.
    return this.getAllUserDefinedPins();
  }

  @Override
  public Collection<? extends String> reservedNames() {
    // The reserved-name collection holds only custom_io.
    return Collections.singleton(CUSTOM_IO_DEFAULT_NAME);
  }

  @Override
  public Class<?> getType() {
    return IOService.class;
  }

}
