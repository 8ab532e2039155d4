/*
 * Maps each InputPinAction to a shared PinAction whose trigger calls into a statically held
 * ProgramActionInvocation. Because the invocation is set through a static setter, every instance
 * of this service and every action object uses the same one. Until it is set, pressing START, STOP
 * or PAUSE does nothing, since each trigger checks for null first. The action objects are built
 * once when the class loads, and getPinAction hands out those same objects rather than new ones.
 */
package com.ur.polyscope.pin.actions;

import com.ur.polyscope.pin.DefaultInputPinAction;
import com.ur.polyscope.pin.PinAction;
import com.ur.polyscope.pin.Trigger;
import com.ur.util.logging.Log;

import javax.inject.Inject;

/**
 * Provides pleasant ways to get a {@link PinAction} for a certain {@link InputPinAction}.
 *
 * Among other things, it implements the mappings from action value (like START) to the real program invocation.
 * For this, it has static access to the one and only {@link ProgramActionInvocation}.
 *
 */
public class InputPinActionLookupServiceImpl implements InputPinActionLookupService {

    /**
     * Shared by all instances and by the static action triggers below, which read it on every
     * press, so replacing it takes effect for later presses.
     */
    private static ProgramActionInvocation programActionInvocation;

    /**
     * Only the press is handled. The release is inherited from DefaultTrigger and does nothing.
     */
    private static final DefaultInputPinAction START_ACTION = new DefaultInputPinAction(InputPinAction.START, new DefaultTrigger() {
        @Override
        public void onPress() {
            if (programActionInvocation != null) {
                programActionInvocation.slowlyMoveToStartAndPlayOrResume();
            }
        }
    });

    private static final DefaultInputPinAction STOP_ACTION = new DefaultInputPinAction(InputPinAction.STOP, new DefaultTrigger() {
        @Override
        public void onPress() {
            if (programActionInvocation != null) {
                programActionInvocation.stopProgram();
            }
        }
    });

    private static final DefaultInputPinAction PAUSE_ACTION = new DefaultInputPinAction(InputPinAction.PAUSE, new DefaultTrigger() {
        @Override
        public void onPress() {
            if (programActionInvocation != null) {
                programActionInvocation.pauseProgram();
            }
        }
    });

    /**
     * Uses the bare DefaultTrigger, so neither a press nor a release does anything through this
     * action.
     */
    private static final DefaultInputPinAction FREEDRIVE_ACTION = new DefaultInputPinAction(InputPinAction.FREEDRIVE, new DefaultTrigger());

    /**
     * Static, so a single call sets the invocation used by the START, STOP and PAUSE triggers.
     * Passing null switches those three off again.
     */
    @Inject
    public static void setProgramActionInvocation(final ProgramActionInvocation programActionInvocation) {
        InputPinActionLookupServiceImpl.programActionInvocation = programActionInvocation;
    }

    @Override
    public PinAction getPinAction(final InputPinAction inputPinAction) {
        // Logs this service instance, not the requested action.
        Log.trace("ACTION PRESS: " + this);

        switch (inputPinAction) {

            case NONE:
                // NONE uses a constant defined on DefaultInputPinAction rather than one created
                // here.
                return DefaultInputPinAction.INPUT_PIN_ACTION_NONE;

            case START:
                return START_ACTION;

            case STOP:
                return STOP_ACTION;

            case PAUSE:
                return PAUSE_ACTION;

            case FREEDRIVE:
                return FREEDRIVE_ACTION;

            // A null argument throws NullPointerException at the switch, so null is returned only
            // for a constant that has no case here.
            default:
                return null;
        }

    }

    /**
     * A trigger that ignores both press and release, used as the base for the action triggers
     * above.
     */
    private static class DefaultTrigger implements Trigger {

        @Override
        public void onPress() { }

        @Override
        public void onRelease() { }

    }

}
