package com.ur.polyscope.pin;

import com.ur.polyscope.viewfacade.pin.Pin;

import java.util.Map;

public interface PinValueChangeObserver {

	/**
	 * Observer interface used to announce changes of values on pins.
	 */
	public interface Digital {

		/**
		 * Notification that digital pins have changed values.
		 *
		 * @param newPinValues
		 *            New pin values
		 */
		void digitalInputChanged(Map<Pin<?>, Value> newPinValues);

		public enum Value {
			LOW, HIGH, UNDEFINED;

			public static Value fromInt(int i) {
                if (i == 0) {
                    return LOW;
                } else if (i == 1) {
                    return HIGH;
                } else {
                    return UNDEFINED;
                }
            }

            public final boolean hasChangedBetweenDefinedStates(Value otherValue) {
                if (this == UNDEFINED) {
                    return false;
                } else if (otherValue == null || otherValue == UNDEFINED || otherValue == this) {
                    return false;
                } else {
                    return true;
                }
            }
		}
	}
}
