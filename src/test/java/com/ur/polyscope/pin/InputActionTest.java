/*
 * Drives input pin actions through digital-input change events and robot state updates. The tests
 * check that an action fires on a LOW then HIGH edge, that an UNDEFINED value between them cancels
 * the edge, that local access mode blocks START but lets PAUSE through, and that the first real
 * robot state acts on inputs that are already high. Every test starts from TestHost.fresh(), so
 * the program is stopped and access is REMOTE at the start.
 */
package com.ur.polyscope.pin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.monitor.RobotState;
import com.ur.polyscope.PolyScope;
import com.ur.polyscope.pin.PinValueChangeObserver.Digital.Value;
import com.ur.polyscope.pin.actions.InputPinAction;
import com.ur.polyscope.pin.actions.InputPinActionLookupService;
import com.ur.polyscope.security.accessmode.AccessMode;
import com.ur.polyscope.viewfacade.pin.Pin;
import com.ur.util.event.EventNotificationService;

import java.util.Map;

import org.junit.jupiter.api.Test;

class InputActionTest {

    /**
     * Sends one pin's new value, as a map with a single entry, to every registered
     * PinValueChangeObserver.Digital.
     */
    private static void edge(Pin<?> pin, Value value) {
        EventNotificationService.notify(PinValueChangeObserver.Digital.class, each -> each.digitalInputChanged(Map.of(pin, value)));
    }

    /**
     * The cast fails with ClassCastException for a pin that does not take input actions; the
     * action object is looked up from its enum constant through the injected lookup service.
     */
    private static InputActionPin withAction(Pin<?> pin, InputPinAction action) {
        ((InputActionPin) pin).setIOPinAction(TestHost.get(InputPinActionLookupService.class).getPinAction(action));
        return (InputActionPin) pin;
    }

    @Test
    void anInputEdgeStartsAndStopsTheProgram() throws Exception {
        TestHost.fresh();
        RobotState state = RobotState.getLatestRobotState();
        Pin<?> start = TestHost.io().getStandardDigitalInputPins()[6];
        Pin<?> stop = TestHost.io().getConfigurableDigitalInputPins()[6];
        withAction(start, InputPinAction.START);
        withAction(stop, InputPinAction.STOP);
        // LOW followed by HIGH forms the rising edge that sets off START.
        edge(start, Value.LOW);
        edge(start, Value.HIGH);
        assertTrue(state.programRunning);
        edge(stop, Value.LOW);
        // An UNDEFINED value between LOW and HIGH means the HIGH that follows is not taken as an
        // edge, so the program keeps running.
        edge(stop, Value.UNDEFINED);
        edge(stop, Value.HIGH);
        assertTrue(state.programRunning, "no action from an undefined state");
        // A clean LOW then HIGH pair does stop the program.
        edge(stop, Value.LOW);
        edge(stop, Value.HIGH);
        assertFalse(state.programRunning);
        edge(start, Value.LOW);
        edge(start, Value.HIGH);
        assertTrue(state.programRunning);
    }

    @Test
    void localAccessLetsOnlyPauseAndStopThrough() throws Exception {
        PolyScope host = TestHost.fresh();
        RobotState state = RobotState.getLatestRobotState();
        Pin<?> start = TestHost.io().getToolDigitalInputPins()[0];
        Pin<?> pause = TestHost.io().getToolDigitalInputPins()[1];
        withAction(start, InputPinAction.START);
        withAction(pause, InputPinAction.PAUSE);
        // Both pins are driven high under REMOTE access before the mode switch, so the LOW then
        // HIGH pairs that follow are the edges under test in LOCAL access.
        edge(start, Value.HIGH);
        edge(pause, Value.HIGH);
        host.accessModeService.setAccessMode(AccessMode.LOCAL);
        edge(start, Value.LOW);
        edge(start, Value.HIGH);
        assertFalse(state.programRunning);
        // The program is marked running by hand so that the PAUSE edge has something to pause.
        state.programRunning = true;
        edge(pause, Value.LOW);
        edge(pause, Value.HIGH);
        assertFalse(state.programRunning);
        // With the action changed to NONE and REMOTE access restored, an edge on the same pin
        // leaves the program running.
        withAction(pause, InputPinAction.NONE);
        state.programRunning = true;
        host.accessModeService.setAccessMode(AccessMode.REMOTE);
        edge(pause, Value.LOW);
        edge(pause, Value.HIGH);
        assertTrue(state.programRunning);
    }

    @Test
    void theFirstRobotStateActsOnInputsThatAreHigh() throws Exception {
        TestHost.fresh();
        withAction(TestHost.io().getStandardDigitalInputPins()[1], InputPinAction.START);
        RobotState sample = new RobotState();
        sample.real = true;
        // Standard digital input 1 is high in this first sample, with no LOW seen before it.
        sample.digitalIn[1] = 1;
        IOActionService actions = TestHost.get(IOActionService.class);
        // The first real robot state is expected to act on an input that is already high, as if it
        // were an edge.
        actions.updateRobotState(sample);
        assertTrue(RobotState.getLatestRobotState().programRunning);
        RobotState.getLatestRobotState().programRunning = false;
        // The same sample sent again does not start the program, because the input has not
        // changed.
        actions.updateRobotState(sample);
        assertFalse(RobotState.getLatestRobotState().programRunning);
    }
}
