package com.ur.polyscope.pin;

import com.ur.polyscope.pin.actions.OutputPinAction;
import com.ur.polyscope.scriptwriter.ScriptWriter;

/**
 * This is the counterpart of the InputActionPin. It indicates that a pin can be
 * assigned an activity in relation to the state of the program.
 */
public interface OutputActionPin {	

	/**
	 * Get the OutputPinAction associated with this pin. (Action given to be executed for this
	 * pin for a given ProgramState)
	 * @return the OutputPinAction associated with this pin.
	 */
	public OutputPinAction getOutputAction();
	
	/**
	 * Set the OutputPinAction for this Pin. (Action given to be executed for this pin for a given
	 * ProgramState)
	 * @param action OutputPinAction for this Pin.
	 */
	public void setOutputAction(OutputPinAction action);
	
	/**
	 * Generate script code that will be run before the program.
	 * This method should be called just before the script code for the program runs, i.e. after all frame 
	 * declarations, variable declarations and defines, so alternatively before the "begin" keyword.
	 * @param writer ScriptWriter the necessary code is written to
	 */
	public void generatePreambleScript(ScriptWriter writer);
	
	/**
	 * Generates script code that will append a switch case for this pin. 
	 * <br>
	 * This method should be called as part of the normal run method script generation and should return 
	 * code that appends a switch case to a switch statement defined outside of this method. It also 
	 * makes usage of externally defined function names.
	 * @param idx Index of the pin
	 * @return script switch statement for this pin, or an empty String (not null).
	 */
	public String appendSetOutputRunstateDependentChoice(int idx);

    public String generateRunstateDependentChoice();

	public boolean isProgramStateModeSupported();

}
