/*
 * Checks how analog pins take their input range and output domain from the IO service, how
 * enabling tool communication makes the tool analog inputs unresolvable, and how an installation
 * older than 3.0 gets its input ranges raised to 1. Each test starts from TestHost.fresh(), which
 * leaves the ranges at {1, 1, 1, 1} and the domains at {0, 0}.
 */
package com.ur.polyscope.pin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.polyscope.PolyScope;
import com.ur.polyscope.io.tool.ToolIOSettings;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.version.urversion.URVersion;

import org.junit.jupiter.api.Test;

class AnalogTest {

    @Test
    void pinsReadTheirRangeAndDomainFromTheService() throws Exception {
        TestHost.fresh();
        IOService io = TestHost.io();
        AnalogIOPin input = (AnalogIOPin) io.getToolAnalogInputPins()[1];
        AnalogIOPin output = (AnalogIOPin) io.getStandardAnalogOutputPins()[1];
        // Index 3 of the range array is tool analog input 1: getAllAnalogInputPins lists the two
        // standard inputs at 0 and 1 and the two tool inputs at 2 and 3, so this call changes the
        // pin held in input.
        io.setAnalogInputRange(3, 0);
        io.setAnalogOutputDomain(1, 1);
        assertEquals(0, input.getAnalogInputRange());
        // Index 0 was not touched, so it still holds the 1 that fresh() set.
        assertEquals(1, ((AnalogIOPin) io.getAllAnalogInputPins()[0]).getAnalogInputRange());
        assertEquals(1, output.getAnalogOutputDomain());
        // A pin reports only the setting of its own kind, so the input shows domain 0 and the
        // output shows range 0.
        assertEquals(0, input.getAnalogOutputDomain());
        assertEquals(0, output.getAnalogInputRange());
        // The test expects the service to keep the -1 while the pin reports 0 for it.
        io.setAnalogOutputDomain(1, -1);
        assertEquals(0, output.getAnalogOutputDomain());
        assertEquals(-1, io.getAnalogOutputDomain(1));
    }

    @Test
    void toolCommunicationTakesTheToolAnalogInputs() throws Exception {
        PolyScope host = TestHost.fresh();
        IOService io = TestHost.io();
        AnalogIOPin toolInput = (AnalogIOPin) io.getToolAnalogInputPins()[0];
        AnalogIOPin standardInput = (AnalogIOPin) io.getStandardAnalogInputPins()[0];
        assertTrue(toolInput.isResolvable());
        // Enabling tool communication in the tool IO settings is expected to make only the tool
        // analog inputs unresolvable.
        host.site.getComponent(ToolIOSettings.class).getToolCommInfo().setEnabled(true);
        assertFalse(toolInput.isResolvable());
        assertTrue(standardInput.isResolvable());
        assertTrue(((AnalogIOPin) io.getStandardAnalogOutputPins()[0]).isResolvable());
    }

    @Test
    void anInstallationFromBefore3_0GetsVoltageInputs() throws Exception {
        PolyScope host = TestHost.fresh();
        IOService io = TestHost.io();
        // Zeros are set first so that the later change back to 1 can be seen.
        io.setAnalogInputRange(new int[4]);
        host.setInstallation(host.newInstallation(new URVersion(3, 0)));
        assertArrayEquals(new int[4], io.getAnalogInputRange());
        // An installation of version 2.5 is expected to get every input range set to 1, while the
        // 3.0 one above keeps the zeros.
        host.setInstallation(host.newInstallation(new URVersion(2, 5)));
        assertArrayEquals(new int[] {1, 1, 1, 1}, io.getAnalogInputRange());
    }
}
