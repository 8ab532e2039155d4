/*
 * Represents a boolean general-purpose register that can carry an input action. Default naming,
 * getter, setter and run-state script are delegated to base-class helpers with the "bool" or
 * "boolean" type tags. The stored action decides whether the input-action script call requests
 * freedrive.
 */
package com.ur.polyscope.pin;

import com.ur.polyscope.installation.InstallationChangedEvent;
import com.ur.polyscope.pin.actions.InputPinAction;

public class GeneralPurposeBooleanRegister extends AbstractRegister<Boolean>implements InputActionPin {

    /**
     * Filled with the register index and a quoted keyword, so index 5 with freedrive gives
     * set_gp_boolean_input_action(5, "freedrive").
     */
    public static final String SET_GP_BOOLEAN_INPUT_ACTION = "set_gp_boolean_input_action(%s, %s)";
    private PinAction inputAction = DefaultInputPinAction.INPUT_PIN_ACTION_NONE;

    public GeneralPurposeBooleanRegister(int index, Boolean defaultValue, boolean isInput) {
        super(index, defaultValue, isInput, "b");
    }

    @Override
    public String getDefaultName() {
        return getDefaultName("bool");
    }

    @Override
    public String generateGetterScriptCode(){
        return generateGetterScriptCode("boolean");
    }
    @Override
    public String generateSetterScriptCode(String value){
        return generateSetterScriptCode("boolean", value);
    }

    @Override
    public PinAction getIOPinAction()
    {
        return inputAction;
    }

    @Override
    public String generateInputActionScriptCode() {
        // Only a DefaultInputPinAction holding FREEDRIVE selects "freedrive". Unlike configurable
        // pins, the call is produced whatever the register's direction.
        boolean isFreeDrive = getIOPinAction() instanceof DefaultInputPinAction && ((DefaultInputPinAction) getIOPinAction()).getInputPinAction() == InputPinAction.FREEDRIVE;
        return String.format(SET_GP_BOOLEAN_INPUT_ACTION, index,  isFreeDrive ? "\"freedrive\"" : "\"default\"");
    }

    @Override
    public String appendSetOutputRunstateDependentChoice(int choice) {
        return appendSetOutputRunstateDependentChoice("boolean", choice);
    }

    @Override
    @InstallationChangedEvent
    public void setIOPinAction(PinAction action)
    {
        this.inputAction = action;
    }
}
