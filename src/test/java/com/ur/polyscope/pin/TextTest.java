package com.ur.polyscope.pin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ur.polyscope.pin.actions.InputPinAction;
import com.ur.polyscope.pin.actions.OutputPinAction;
import com.ur.polyscope.pin.internal.TextResource;
import com.ur.polyscope.viewfacade.pin.IOServiceType;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

class TextTest {

    @Test
    void actionsAreNamedInTheTexts() throws Exception {
        TestHost.fresh();
        TextResource texts = TestHost.get(TextResource.class);
        assertEquals("Start", InputPinAction.START.getLocalizedName(texts));
        assertEquals("Freedrive", TestHost.get(com.ur.polyscope.pin.actions.InputPinActionLookupService.class)
                .getPinAction(InputPinAction.FREEDRIVE).getLocalizedName(texts));
        assertEquals("Low when program not running", OutputPinAction.LOW_WHEN_PROGRAM_STOPPED.getLongFunctionName(texts, IOServiceType.BOOLEAN));
        assertEquals("Minimum when program not running", OutputPinAction.LOW_WHEN_PROGRAM_STOPPED.getLongFunctionName(texts, IOServiceType.ANALOG));
        assertEquals("Zero when program not running", OutputPinAction.LOW_WHEN_PROGRAM_STOPPED.getLongFunctionName(texts, IOServiceType.INTEGER));
        assertEquals("One when drive power is on", OutputPinAction.DRIVE_POWER_INDICATOR.getLongFunctionName(texts, IOServiceType.FLOAT));
        assertEquals("", OutputPinAction.PROGRAM_RUNNING.getLongFunctionName(texts, IOServiceType.UNKNOWN));
        assertEquals("", OutputPinAction.POWERED_PIN_0.getLongFunctionName(texts, IOServiceType.DIGITAL));
        assertEquals("!NoSuchKey!", texts.get("NoSuchKey"));
        for (Method each : TextResource.class.getDeclaredMethods()) {
            if (each.getParameterCount() == 0 && each.getReturnType() == String.class) {
                assertFalse(((String) each.invoke(texts)).startsWith("!"), each.getName());
            }
        }
    }
}
