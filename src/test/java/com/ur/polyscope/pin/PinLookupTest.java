/*
 * Checks the pin counts, the order of getAllInputs and getAllOutputs, lookup by default name and
 * by user name, and that a custom pin is found by name only after an IO availability change is
 * announced.
 */
package com.ur.polyscope.pin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.viewfacade.pin.Pin;
import com.ur.util.event.EventNotificationService;

import java.util.List;

import org.junit.jupiter.api.Test;

class PinLookupTest {

    @Test
    void pinsAreListedInOrderAndFoundByDefaultOrUserName() throws Exception {
        TestHost.fresh();
        IOService io = TestHost.io();
        assertEquals(2, io.getToolDigitalOutputPins().length);
        assertEquals(4, io.getAllAnalogInputPins().length);
        assertSame(io.getAllAnalogInputPins()[2], io.getToolAnalogInputPins()[0]);
        assertEquals(8, io.getConfigurableDigitalInputPins().length);
        assertEquals(48, io.getGeneralPurposeFloatOutputRegisters().length);

        // Worked order: 8 standard digital inputs at 0 to 7, 2 tool digital inputs at 8 and 9, 8
        // configurable inputs at 10 to 17, 4 analog inputs at 18 to 21, then the MODBUS input at
        // 22, with the general purpose registers after it.
        List<Pin<?>> inputs = io.getAllInputs();
        assertSame(io.getStandardDigitalInputPins()[0], inputs.get(0));
        assertSame(io.getToolDigitalInputPins()[0], inputs.get(8));
        assertSame(io.getConfigurableDigitalInputPins()[0], inputs.get(10));
        assertSame(io.getAllAnalogInputPins()[0], inputs.get(18));
        assertSame(TestHost.MODBUS_INPUT, inputs.get(22));
        assertSame(io.getGeneralPurposeFloatInputRegisters()[47], inputs.get(inputs.size() - 1));
        List<Pin<?>> outputs = io.getAllOutputs();
        assertSame(io.getStandardAnalogOutputPins()[1], outputs.get(19));
        // The last 128 + 48 + 48 = 224 entries start at the first boolean output register.
        assertSame(io.getGeneralPurposeBooleanOutputRegisters()[0], outputs.get(outputs.size() - 128 - 48 - 48));

        Pin<?> pin = io.getPinWithName("digital_out[3]");
        assertSame(io.getStandardDigitalOutputPins()[3], pin);
        assertSame(io.getGeneralPurposeIntInputRegisters()[5], io.getPinWithName("GP_int_in[5]"));
        pin.setName("gripper");
        assertSame(pin, io.getPinWithName("gripper"));
        // The default name still finds the pin after it has been renamed.
        assertSame(pin, io.getPinWithName("digital_out[3]"));
        pin.setName("clamp");
        // After a second rename, the previous user name no longer finds the pin.
        assertNull(io.getPinWithName("gripper"));
        assertSame(pin, io.getPinWithName("clamp"));
    }

    @Test
    void customPinsJoinTheLookupWhenAvailabilityChanges() throws Exception {
        TestHost.fresh();
        IOService io = TestHost.io();
        GeneralPurposeIntRegister custom = new GeneralPurposeIntRegister(300, 0, false);
        // Adding the pin and listing the outputs do not yet make the pin findable by name.
        io.addCustomIntegerPin(custom, false);
        io.getAllOutputs();
        assertNull(io.getPinWithName("GP_int_out[300]"));
        // Announcing an availability change to every IOAvailabilityChange observer adds the custom
        // pin to the name lookup and to the output list.
        EventNotificationService.notify(IOAvailabilityChange.class, IOAvailabilityChange::requestUpdateIOAvailability);
        assertSame(custom, io.getPinWithName("GP_int_out[300]"));
        assertTrue(io.getAllOutputs().contains(custom));
    }
}
