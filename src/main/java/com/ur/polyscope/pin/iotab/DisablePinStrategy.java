/*
 * Decides whether a modifiable pin may be changed, based on its modification choice and the
 * current program mode.
 */
package com.ur.polyscope.pin.iotab;

import com.ur.polyscope.pin.ModifiablePin;
import com.ur.polyscope.pin.actions.OutputPinAction;
import com.ur.polyscope.program.ProgramModeHolder;

import javax.inject.Inject;

public class DisablePinStrategy {

	private ProgramModeHolder programModeHolder;

	@Inject
	DisablePinStrategy(ProgramModeHolder programModeHolder) {
		this.programModeHolder = programModeHolder;
	}

	public boolean isEnabled(ModifiablePin pin) {
		// modification choice: 0 = always, 1 = only when the program is editable, 2 = never
		int options = pin.getModificationChoice();

		// Even when the choice and mode allow changes, a pin whose output action is anything other
		// than NONE is disabled.
		if (options == 0 ||
			(programModeHolder.getMode() == ProgramModeHolder.ProgramMode.Editable && options == 1)){

			if (pin.getOutputAction() == OutputPinAction.NONE) {
				return true;

			} else {
				return false;
			}
		} else if (programModeHolder.getMode() == ProgramModeHolder.ProgramMode.ReadOnly && options == 1) {
			return false;

		} else if (options == 2) {
			return false;
		}

		// Reached for choice 1 in any mode other than Editable or ReadOnly, and for any choice
		// besides 0, 1 or 2.
		return true;
	}
}
