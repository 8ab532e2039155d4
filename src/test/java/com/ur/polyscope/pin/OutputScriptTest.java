/*
 * Checks the URScript that pins and the IO service produce: getter and setter calls for each pin
 * kind, the installation preamble with analog domains, input actions and run-state output actions,
 * the reset script that goes only to a connected controller, and how tool power mode takes over
 * both tool outputs. The scripts a controller receives are read from host.controller.getScripts(),
 * which fresh() clears.
 */
package com.ur.polyscope.pin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.polyscope.PolyScope;
import com.ur.polyscope.io.tool.InternalToolIOService;
import com.ur.polyscope.pin.actions.InputPinAction;
import com.ur.polyscope.pin.actions.InputPinActionLookupService;
import com.ur.polyscope.pin.actions.OutputPinAction;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.scriptwriter.ScriptWriter;
import com.ur.view.constants.dev.ToolOutputMode;

import java.util.List;

import org.junit.jupiter.api.Test;

class OutputScriptTest {

    @Test
    void eachPinKindReadsAndWritesItsOwnScript() throws Exception {
        TestHost.fresh();
        IOService io = TestHost.io();
        // The pin's index goes into the call unchanged, and setters put the value text after it as
        // given.
        assertEquals("get_standard_digital_in(2)", io.getStandardDigitalInputPins()[2].generateGetterScriptCode());
        assertEquals("set_standard_digital_out(1, True)", io.getStandardDigitalOutputPins()[1].generateSetterScriptCode("True"));
        assertEquals("get_tool_digital_out(1)", io.getToolDigitalOutputPins()[1].generateGetterScriptCode());
        assertEquals("set_configurable_digital_out(5, False)", io.getConfigurableDigitalOutputPins()[5].generateSetterScriptCode("False"));
        assertEquals("get_standard_analog_in(1)", io.getStandardAnalogInputPins()[1].generateGetterScriptCode());
        assertEquals("get_tool_analog_in(1)", io.getToolAnalogInputPins()[1].generateGetterScriptCode());
        // The value is inserted as plain text. DigitalIOImpl and AnalogIOImpl turn values into
        // text such as True or False, or the string of a double.
        assertEquals("set_standard_analog_out(0, 0.5)", io.getStandardAnalogOutputPins()[0].generateSetterScriptCode("0.5"));
        assertEquals("read_input_boolean_register(9)", io.getGeneralPurposeBooleanInputRegisters()[9].generateGetterScriptCode());
        assertEquals("write_output_integer_register(3, 7)", io.getGeneralPurposeIntOutputRegisters()[3].generateSetterScriptCode("7"));
        assertEquals("read_output_float_register(4)", io.getGeneralPurposeFloatOutputRegisters()[4].generateGetterScriptCode());
    }

    @Test
    void thePreambleSetsDomainsInputActionsAndRunstates() throws Exception {
        PolyScope host = TestHost.fresh();
        IOService io = TestHost.io();
        io.setAnalogOutputDomain(1, 1);
        ((InputActionPin) io.getStandardDigitalInputPins()[2])
                .setIOPinAction(TestHost.get(InputPinActionLookupService.class).getPinAction(InputPinAction.FREEDRIVE));
        ((OutputActionPin) io.getStandardDigitalOutputPins()[1]).setOutputAction(OutputPinAction.LOW_WHEN_PROGRAM_STOPPED);
        ((OutputActionPin) io.getStandardDigitalOutputPins()[4]).setOutputAction(OutputPinAction.LOW_WHEN_PROGRAM_ABORTED);
        ((OutputActionPin) io.getConfigurableDigitalOutputPins()[0]).setOutputAction(OutputPinAction.PROGRAM_RUNNING);
        ((OutputActionPin) io.getGeneralPurposeBooleanOutputRegisters()[6]).setOutputAction(OutputPinAction.HIGH_WHEN_PROGRAM_STOPPED);
        ScriptWriter writer = new ScriptWriter();
        host.site.getInstallation().generatePreambleScript(writer);
        List<String> lines = List.of(writer.generateScript().split("\n"));
        // Worked order: the four input domains follow the ranges that fresh() set, {1, 1, 1, 1}.
        // The output domains follow, with {0, 1} after the change above. Input actions are reset
        // to default before the one action that is not the default is set. The standard outputs
        // that have run-state actions are listed as [1,4], before each pin's value:
        // LOW_WHEN_PROGRAM_STOPPED is 1, LOW_WHEN_PROGRAM_ABORTED is 4 and PROGRAM_RUNNING is 3.
        assertEquals(List.of("set_standard_analog_input_domain(0, 1)", "set_standard_analog_input_domain(1, 1)",
                "set_tool_analog_input_domain(0, 1)", "set_tool_analog_input_domain(1, 1)",
                "set_analog_outputdomain(0, 0)", "set_analog_outputdomain(1, 1)",
                "set_input_actions_to_default()", "set_standard_digital_input_action(2, \"freedrive\")",
                "set_runstate_standard_digital_outputs([1,4])",
                "set_runstate_standard_digital_output_to_value(1, 1)",
                "set_runstate_standard_digital_output_to_value(4, 4)",
                "set_runstate_configurable_digital_output_to_value(0, 3)"), lines.subList(0, 12));
        // The register line is only checked for presence, not position; HIGH_WHEN_PROGRAM_STOPPED
        // is written as the value 2.
        assertTrue(lines.contains("set_runstate_gp_boolean_output_to_value(6, 2)"), lines.toString());
        // The run-state choice of a single pin still begins with the list line for the standard
        // outputs.
        assertEquals("set_runstate_standard_digital_outputs([1,4])\nset_runstate_configurable_digital_output_to_value(0, 3)",
                ((OutputActionPin) io.getConfigurableDigitalOutputPins()[0]).generateRunstateDependentChoice());
    }

    @Test
    void outputActionsAreResetOnAConnectedControllerOnly() throws Exception {
        PolyScope host = TestHost.fresh();
        IOService io = TestHost.io();
        ((OutputActionPin) io.getGeneralPurposeIntOutputRegisters()[2]).setOutputAction(OutputPinAction.PROGRAM_RUNNING);
        // With the controller disconnected, resetOutputActions sends nothing.
        host.controller.disconnect();
        io.resetOutputActions();
        assertTrue(host.controller.getScripts().isEmpty());
        host.controller.connect();
        // The scripts that connect() sent are cleared, so index 0 is the reset script.
        host.controller.getScripts().clear();
        io.resetOutputActions();
        String script = host.controller.getScripts().get(0);
        assertTrue(script.contains("  set_runstate_gp_integer_output_to_value(2, 3)\n"), script);
        // Standard analog output 1 has no action here, yet it still appears with value 0.
        assertTrue(script.contains("  set_runstate_standard_analog_output_to_value(1, 0)\n"), script);
        // Worked count of 24 lines: the sec header, reset_runstate_gp(), 20 output pins (8
        // standard digital, 2 tool digital, 8 configurable digital and 2 standard analog), the one
        // integer register that has an action, and end.
        assertEquals(1 + 1 + 20 + 1 + 1, script.split("\n").length, "registers without an action are left out");
    }

    @Test
    void toolPowerModeTakesTheToolOutputs() throws Exception {
        PolyScope host = TestHost.fresh();
        InternalToolIOService tool = (InternalToolIOService) TestHost.io();
        OutputActionPin out0 = (OutputActionPin) TestHost.io().getToolDigitalOutputPins()[0];
        OutputActionPin out1 = (OutputActionPin) TestHost.io().getToolDigitalOutputPins()[1];
        // Power mode gives each tool output its POWERED action and sends a separate script for
        // each one, with the value 0.
        tool.configureOutputPins(ToolOutputMode.POWER);
        assertSame(OutputPinAction.POWERED_PIN_0, out0.getOutputAction());
        assertSame(OutputPinAction.POWERED_PIN_1, out1.getOutputAction());
        assertEquals(List.of("sec p():\n  set_runstate_tool_digital_output_to_value(0, 0)\nend\n",
                "sec p():\n  set_runstate_tool_digital_output_to_value(1, 0)\nend\n"), host.controller.getScripts());
        // Going back to standard mode sets both tool outputs to NONE.
        tool.configureOutputPins(ToolOutputMode.STANDARD);
        assertSame(OutputPinAction.NONE, out0.getOutputAction());
        assertSame(OutputPinAction.NONE, out1.getOutputAction());
    }
}
