/*
 * Turns changes on digital inputs and general-purpose boolean input registers into press and
 * release calls on the actions attached to input pins. Snapshots arrive through updateRobotState
 * and updateBooleanRegisters as byte arrays indexed like the pin arrays from IOService, while
 * digitalInputChanged receives pin-to-value maps. All three paths end in performActionForPin,
 * which runs the filter chain before calling onPress or onRelease. Separate previous-value
 * snapshots are kept for real and simulated robots, so each mode is compared only against its own
 * history.
 */
package com.ur.polyscope.pin;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.security.accessmode.AccessModeService;
import com.ur.polyscope.viewfacade.pin.Pin;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class IOActionService implements RobotStateListener, GeneralPurposeRegisterListener.Boolean,
        PinValueChangeObserver.Digital {
	private final IOService ioService;
	/**
	 * Last seen input bytes per source, null until the first update; the Simulated twins hold the
	 * same for a simulated robot so the two histories never mix.
	 */
	private byte[] standardBefore = null;
	private byte[] standardBeforeSimulated = null;
	private byte[] toolBefore = null;
	private byte[] toolBeforeSimulated = null;
	private byte[] configurableBefore = null;
	private byte[] configurableBeforeSimulated = null;
	private byte[] booleanRegistersBefore = null;
	private byte[] booleanRegistersBeforeSimulated = null;
	/**
	 * Last value reported per pin through digitalInputChanged; as a ConcurrentHashMap it cannot
	 * hold null keys or values.
	 */
	private final Map<Pin<?>, PinValueChangeObserver.Digital.Value> previousDigitalInputs;
	/**
	 * Checked in insertion order, and the first filter returning true suppresses the action;
	 * copy-on-write lets filter iterate while another thread adds a filter.
	 */
	private final List<ActionFilter> filters = new CopyOnWriteArrayList<ActionFilter>();

	@Inject
	IOActionService(IOService ioService, AccessModeService controlModeService) {
		this.ioService = ioService;
		previousDigitalInputs = new ConcurrentHashMap<Pin<?>, PinValueChangeObserver.Digital.Value>(200);
		// Subscribes to pin-level digital change events, which arrive in digitalInputChanged.
		EventNotificationService.register(this, PinValueChangeObserver.Digital.class, this);
		// Must stay first: it rejects null and the none action, so later filters never receive
		// them.
		filters.add(new FilterOnEmptyOrNull());
		filters.add(new FilterMovementIO(controlModeService));
	}

	@Override
	@Deprecated
	public void updateRobotState(RobotState robotState) {
		byte[] standardNow = robotState.digitalIn;
		byte[] toolNow = robotState.toolIn;
		byte[] configurableNow = robotState.configurableIn;

		if (robotState.real) {
			updateRealRobot(standardNow, toolNow, configurableNow);
		} else {
			updateSimulatedRobot(standardNow, toolNow, configurableNow);
		}
	}

	private void updateRealRobot(byte[] standardNow, byte[] toolNow, byte[] configurableNow) {
		performActionOnChangeOrInitialization(ioService.getStandardDigitalInputPins(), standardBefore, standardNow);
		performActionOnChangeOrInitialization(ioService.getToolDigitalInputPins(), toolBefore, toolNow);
		performActionOnChangeOrInitialization(ioService.getConfigurableDigitalInputPins(), configurableBefore,
				configurableNow);
		// Copies are kept so the baseline does not change if the caller later reuses the state
		// arrays.
		standardBefore = standardNow.clone();
		toolBefore = toolNow.clone();
		configurableBefore = configurableNow.clone();
	}

	private void updateSimulatedRobot(byte[] standardNow, byte[] toolNow, byte[] configurableNow) {
		performActionOnChangeOrInitialization(ioService.getStandardDigitalInputPins(), standardBeforeSimulated,
				standardNow);
		performActionOnChangeOrInitialization(ioService.getToolDigitalInputPins(), toolBeforeSimulated, toolNow);
		performActionOnChangeOrInitialization(ioService.getConfigurableDigitalInputPins(), configurableBeforeSimulated,
				configurableNow);
		standardBeforeSimulated = standardNow.clone();
		toolBeforeSimulated = toolNow.clone();
		configurableBeforeSimulated = configurableNow.clone();
	}

	@Override
	public void digitalInputChanged(Map<Pin<?>, PinValueChangeObserver.Digital.Value> newPinValues) {
		for (Map.Entry<Pin<?>, PinValueChangeObserver.Digital.Value> now : newPinValues.entrySet()) {
            // before is null for a pin seen here for the first time; whether that counts as a
            // change is left to hasChangedBetweenDefinedStates.
            final PinValueChangeObserver.Digital.Value before = previousDigitalInputs.get(now.getKey());
            if (now.getValue().hasChangedBetweenDefinedStates(before)) {
            	Log.debug(" oldvalue = " + before + " newvalue = " + now.getValue());
                performActionForPin(now.getKey(), now.getValue() == PinValueChangeObserver.Digital.Value.HIGH);
            }
        }
        // Stored after the loop so every pin in this batch is compared against the previous batch;
        // pins absent from the map keep their older value.
        previousDigitalInputs.putAll(newPinValues);
	}

	private void performActionOnChangeOrInitialization(Pin<?>[] pins, byte[] lastConfiguration,
			byte[] currentConfiguration) {
		// On the first call the inverted current state makes every compared index differ, so each
		// pin's action fires once for its initial level; e.g. current {0,1} gives baseline {1,0},
		// firing onRelease for pin 0 and onPress for pin 1.
		if (lastConfiguration != null) {
			performActionsOnChange(pins, lastConfiguration, currentConfiguration);
		} else {
			performActionsOnChange(pins, invert(currentConfiguration), currentConfiguration);
		}
	}

	private static byte[] invert(byte[] now) {
		byte result[] = new byte[now.length];
		for (int i = 0; i < result.length; i++) {
			// Zero maps to 1 and any nonzero byte maps to 0, so e.g. {0,1,2} becomes {1,0,0} and
			// every position differs from the input.
			result[i] = (byte) ((now[i] == 0) ? 1 : 0);
		}
		return result;
	}

	@Override
	public void updateBooleanRegisters(boolean[] inputRegisters, boolean[] outputRegisters) {
		// Encodes each register as 1 or 0 so the byte-array change detection can be reused.
		byte[] booleanRegistersNow = new byte[inputRegisters.length];
		for (int i = 0; i < inputRegisters.length; i++) {
			booleanRegistersNow[i] = (byte) (inputRegisters[i] ? 1 : 0);
		}

		// The mode comes from the latest robot state, not from an argument, and selects which
		// baseline is used.
		if (RobotState.getLatestRobotState().real) {
			// Unlike digital inputs, the first call only records the baseline and fires no
			// actions.
			if (booleanRegistersBefore != null) {
				performActionsOnChange(ioService.getGeneralPurposeBooleanInputRegisters(), booleanRegistersBefore,
						booleanRegistersNow);
			}
			booleanRegistersBefore = booleanRegistersNow.clone();

		} else {
			if (booleanRegistersBeforeSimulated != null) {
				performActionsOnChange(ioService.getGeneralPurposeBooleanInputRegisters(),
						booleanRegistersBeforeSimulated, booleanRegistersNow);
			}
			booleanRegistersBeforeSimulated = booleanRegistersNow.clone();
		}
	}

	private void performActionsOnChange(Pin<?>[] pins, byte[] before, byte[] now) {
		// Only indexes present in all three arrays are compared; e.g. 8 pins with 10 bytes checks
		// indexes 0 to 7.
		final int length = Math.min(Math.min(before.length, now.length), pins.length);

		for (int i = 0; i < length; i++) {
			if (different(before[i], now[i])) {
				// Any nonzero byte counts as pressed.
				performActionForPin(pins[i], now[i] != 0);
			}
		}
	}

	private void performActionForPin(Pin<?> pin, boolean on) {
		// Pins that are not InputActionPin carry no action and are ignored.
		if (pin instanceof InputActionPin) {
			final PinAction action = ((InputActionPin) pin).getIOPinAction();
			if (!filter(action)) {
				if (on) {
					action.onPress();
				} else {
					action.onRelease();
				}
			}
		}
	}

	/**
	 * Returns true when the action must be suppressed; an empty filter list lets every action
	 * through.
	 */
	private boolean filter(PinAction action) {
		for (ActionFilter f : filters) {
			if (f.filter(action)) {
				return true;
			}
		}
		return false;
	}

	private boolean different(byte b, byte c) {
		if (b != c) {
			return true;
		}
		return false;
	}

	private static class FilterOnEmptyOrNull implements ActionFilter {

		@Override
		public boolean filter(PinAction action) {
			// Suppresses null and the no-op action by returning true.
			if ((action != null) && (action != DefaultInputPinAction.INPUT_PIN_ACTION_NONE)) {
				return false;
			}
			return true;
		}

	}

}
