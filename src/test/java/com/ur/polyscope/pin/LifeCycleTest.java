/*
 * Checks what installation changes and controller connects do to the IO configuration. Creating an
 * installation restores default names, resets input and output actions and sets the modification
 * choice to 0. Setting an installation sends a reset_output_actions script. Connecting pauses a
 * running program, marks the robot state as real and then sends the controller state.
 */
package com.ur.polyscope.pin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.monitor.RobotState;
import com.ur.polyscope.PolyScope;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.pin.actions.InputPinAction;
import com.ur.polyscope.pin.actions.InputPinActionLookupService;
import com.ur.polyscope.pin.actions.OutputPinAction;
import com.ur.polyscope.pin.service.IOService;

import java.util.List;

import org.junit.jupiter.api.Test;

class LifeCycleTest {

    @Test
    void aNewInstallationClearsNamesAndActions() throws Exception {
        PolyScope host = TestHost.fresh();
        IOService io = TestHost.io();
        StandardIOPin input = (StandardIOPin) io.getStandardDigitalInputPins()[0];
        StandardIOPin output = (StandardIOPin) io.getStandardDigitalOutputPins()[0];
        GeneralPurposeBooleanRegister register = (GeneralPurposeBooleanRegister) io.getGeneralPurposeBooleanInputRegisters()[0];
        input.setName("start_button");
        input.setIOPinAction(TestHost.get(InputPinActionLookupService.class).getPinAction(InputPinAction.START));
        register.setIOPinAction(TestHost.get(InputPinActionLookupService.class).getPinAction(InputPinAction.STOP));
        output.setOutputAction(OutputPinAction.PROGRAM_RUNNING);
        output.setModificationChoice(2);
        // Only creating the next installation, without setting it, is expected to reset the pins.
        Installation next = host.newInstallation();
        assertEquals("digital_in[0]", input.getName());
        assertSame(DefaultInputPinAction.INPUT_PIN_ACTION_NONE, input.getIOPinAction());
        assertSame(DefaultInputPinAction.INPUT_PIN_ACTION_NONE, register.getIOPinAction());
        assertSame(OutputPinAction.NONE, output.getOutputAction());
        assertEquals(0, output.getModificationChoice());

        // The action is set after the reset so that the script sent on the next setInstallation
        // has to list it.
        output.setOutputAction(OutputPinAction.LOW_WHEN_PROGRAM_STOPPED);
        // The list is cleared so that index 0 is the first script sent by setInstallation.
        host.controller.getScripts().clear();
        host.setInstallation(next);
        String reset = host.controller.getScripts().get(0);
        assertTrue(reset.startsWith("sec reset_output_actions():\n"), reset);
        // Worked case: standard digital output 0 with LOW_WHEN_PROGRAM_STOPPED becomes (0, 1), the
        // same value 1 that this action gets in the preamble in OutputScriptTest.
        assertTrue(reset.contains("  set_runstate_standard_digital_output_to_value(0, 1)\n"), reset);
    }

    @Test
    void connectingPausesARunningProgramAndSetsTheControllerState() throws Exception {
        PolyScope host = TestHost.fresh();
        RobotState.getLatestRobotState().programRunning = true;
        // The state starts as not real so the test can see connect() set it to true.
        RobotState.getLatestRobotState().real = false;
        host.controller.connect();
        List<String> scripts = host.controller.getScripts();
        assertTrue(scripts.get(0).startsWith("sec reset_output_actions():"));
        // The expected order is the output reset, then the pause, then the real flag, then
        // set_controller_state.
        assertEquals(List.of("pause program\n", "set real\n"), scripts.subList(1, 3));
        assertTrue(scripts.get(3).startsWith("sec set_controller_state():\n"));
        assertTrue(RobotState.getLatestRobotState().real);

        // When the program is not running, a connect does not send a pause.
        RobotState.getLatestRobotState().programRunning = false;
        scripts.clear();
        host.controller.connect();
        assertFalse(scripts.contains("pause program\n"));
    }
}
