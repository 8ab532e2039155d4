package com.ur.polyscope.pin.urcaps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.polyscope.PolyScope;
import com.ur.polyscope.io.tool.ToolIOSettings;
import com.ur.polyscope.pin.TestHost;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.urcaps.extensions.io.IOextension.OutputAction;
import com.ur.urcap.api.domain.io.IO;
import com.ur.view.constants.dev.ToolOutputMode;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class URCapIOTest {

    @Test
    void pinsAreHandedToURCapsWithTheirNamesActionsAndScripts() throws Exception {
        TestHost.fresh();
        IOService io = TestHost.io();
        IOImpl digital = new DigitalIOImpl(io.getStandardDigitalOutputPins()[0], IO.InterfaceType.STANDARD);
        IOImpl analog = new AnalogIOImpl(io.getStandardAnalogOutputPins()[1], IO.InterfaceType.STANDARD);
        IOImpl integer = new IntegerIOImpl(io.getGeneralPurposeIntOutputRegisters()[4], IO.InterfaceType.GENERAL_PURPOSE);
        assertEquals("digital_out[0]", digital.toString());
        io.getStandardDigitalOutputPins()[0].setName("valve");
        assertEquals("valve", digital.getName());
        assertEquals("valve", digital.toString());
        assertEquals("0", integer.getValueStr());
        assertEquals(IO.IOType.ANALOG, analog.getType());

        digital.setOutputIOAction(OutputAction.LOW_WHEN_PROGRAM_STOPPED);
        assertEquals(OutputAction.LOW_WHEN_PROGRAM_STOPPED, digital.getOutputIOAction());
        assertEquals(OutputAction.NONE, analog.getOutputIOAction());
        assertEquals("set_standard_digital_out(0, True)", digital.generateSetValueScript(true));
        assertEquals("set_standard_analog_out(1, 0.5)", analog.generateSetValueScript(0.5));
        assertEquals("write_output_integer_register(4, 7)", integer.generateSetValueScript(7));
        assertEquals("get_standard_analog_out(1)", analog.generateGetValueScript());

        JLabel label = new JLabel();
        IOCellRenderer renderer = new IOCellRenderer();
        renderer.renderElement(label, null, digital);
        assertEquals("valve", label.getText());
        assertFalse(renderer.hasError(digital));
        assertTrue(renderer.supportsType(integer));
    }

    @Test
    void anUnresolvableIOHasAnErrorAndNoScript() throws Exception {
        PolyScope host = TestHost.fresh();
        IOService io = TestHost.io();
        ToolIOSettings settings = host.site.getComponent(ToolIOSettings.class);
        IOImpl toolOutput = new DigitalIOImpl(io.getToolDigitalOutputPins()[1], IO.InterfaceType.TOOL);
        IOImpl toolAnalog = new AnalogIOImpl(io.getToolAnalogInputPins()[0], IO.InterfaceType.TOOL);
        settings.getToolMode().setOutputMode(ToolOutputMode.POWER);
        settings.getToolCommInfo().setEnabled(true);
        assertEquals(OutputAction.POWERED_PIN_1, toolOutput.getOutputIOAction());
        assertTrue(new IOCellRenderer().hasError(toolOutput));
        assertThrows(IllegalArgumentException.class, () -> toolOutput.generateSetValueScript(false));
        assertThrows(IllegalArgumentException.class, toolAnalog::generateGetValueScript);
        settings.getToolCommInfo().setEnabled(false);
        assertEquals("get_tool_analog_in(0)", toolAnalog.generateGetValueScript());
    }
}
