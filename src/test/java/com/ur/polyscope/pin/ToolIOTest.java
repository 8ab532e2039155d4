package com.ur.polyscope.pin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.polyscope.PolyScope;
import com.ur.polyscope.io.tool.ToolIOSettings;
import com.ur.polyscope.pin.actions.OutputPinAction;
import com.ur.polyscope.pin.iotab.PinName;
import com.ur.polyscope.pin.service.IOService;
import com.ur.view.constants.dev.ToolOutputMode;

import org.junit.jupiter.api.Test;

class ToolIOTest {

    @Test
    void inPowerModeTheToolOutputsArePowered() throws Exception {
        PolyScope host = TestHost.fresh();
        IOService io = TestHost.io();
        ToolIOPin out0 = (ToolIOPin) io.getToolDigitalOutputPins()[0];
        ToolIOPin out1 = (ToolIOPin) io.getToolDigitalOutputPins()[1];
        ToolIOPin in0 = (ToolIOPin) io.getToolDigitalInputPins()[0];
        assertFalse(out0.isPoweredPin());
        assertTrue(out0.isResolvable());
        assertTrue(out0.isUnassigned());

        host.site.getComponent(ToolIOSettings.class).getToolMode().setOutputMode(ToolOutputMode.POWER);
        assertTrue(out0.isPoweredPin());
        assertSame(OutputPinAction.POWERED_PIN_0, out0.getOutputAction());
        assertSame(OutputPinAction.POWERED_PIN_1, out1.getOutputAction());
        assertFalse(out1.isResolvable());
        assertFalse(out1.isUnassigned());
        assertEquals("Power", out0.getDefinedName());
        assertEquals("GND", new PinName().toLabel(out1));
        assertFalse(in0.isPoweredPin());
        assertTrue(in0.isResolvable());
    }

    @Test
    void aConfigurableNameNamesSafetyPins() throws Exception {
        PolyScope host = TestHost.fresh();
        ConfigurableName safety = new ConfigurableName() {
            @Override
            public boolean isNamed(ConfigurableIOPin pin) {
                return pin.getPin() == 3 || pin.getPin() == 200;
            }

            @Override
            public String getFunctionName(ConfigurableIOPin pin) {
                return pin.isInput() ? "Tool safeguard stop" : "System emergency stopped";
            }

            @Override
            public String getShortFunctionName(ConfigurableIOPin pin) {
                return pin.isInput() ? "SG-Stop" : "SysEmgStop";
            }
        };
        ConfigurableIOPin named = new ConfigurableIOPin(false, 3, safety, host.site);
        ConfigurableIOPin other = new ConfigurableIOPin(false, 4, safety, host.site);
        other.setOutputAction(OutputPinAction.CONTINUOUS_PULSE);
        assertTrue(named.isSafetyOutputPin());
        assertFalse(named.isUnassigned());
        assertEquals("System emergency stopped", named.getFunctionName());
        assertEquals("SysEmgStop", named.getDefinedName());
        assertEquals("SysEmgStop", new PinName().toLabel(named));
        assertEquals("Cont-Pulse", other.getFunctionName());
        assertFalse(other.isUnassigned());

        ToolIOPin toolInput = new ToolIOPin(true, 0, safety, host.site, () -> false);
        ToolIOPin toolOutput = new ToolIOPin(false, 0, safety, host.site, () -> false);
        assertTrue(toolInput.isSafetyInputPin());
        assertFalse(toolInput.isUnassigned());
        assertEquals("Tool safeguard stop", toolInput.getFunctionName());
        assertEquals("SG-Stop", new PinName().toLabel(toolInput));
        assertTrue(toolOutput.isSafetyInputPin());
        assertEquals("SysEmgStop", toolOutput.getShortFunctionName());
    }
}
