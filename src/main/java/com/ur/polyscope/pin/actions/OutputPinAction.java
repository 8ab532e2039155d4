/*
 * Lists the behaviours a digital output can follow and stores for each one three program-state
 * flags, a run-state choice number and a short label. Localized long names are chosen by the kind
 * of IO service: analog gets min/max wording, float and integer get zero/one, and digital and
 * boolean get low/high. The deprecated byValues lookup turns a flag triple back into a constant by
 * scanning the values in declaration order. getPoweredPinAction maps a pin index to one of the two
 * powered-pin constants.
 */
package com.ur.polyscope.pin.actions;

import com.ur.polyscope.pin.internal.TextResource;
import com.ur.polyscope.viewfacade.pin.IOServiceType;

/**
 * The actions which may be performed on signals to digital outputs.
 */
public enum OutputPinAction {

	// Idle - output set either high or low
	NONE(false, true, false, 0, ""),

	// Program running => output set high. Otherwise output set low
	LOW_WHEN_PROGRAM_STOPPED(false, false, true, 1, "Prog-Stop-LO"),
	/**
	 * The two-argument constructor leaves all three flags false, which matters for the byValues
	 * matching.
	 */
	HIGH_WHEN_PROGRAM_STOPPED(2, "Prog-Stop-HI"),
	PROGRAM_RUNNING(true, true, false, 3, "Prog-Running"),
	
	/**
	 * Both powered pins, CONTINUOUS_PULSE and NONE share run-state choice 0. The other seven
	 * constants each have a distinct choice from 1 to 7.
	 */
	POWERED_PIN_0(true, true, true, 0, "Power"), 
	POWERED_PIN_1(true, true, true, 0, "GND"),

	CONTINUOUS_PULSE(false, true, true, 0, "Cont-Pulse"),

	LOW_WHEN_PROGRAM_ABORTED(false, false, true, 4, "Prog-abort-LO"),
	LOW_WHEN_PROGRAM_ABORTED_HIGH_WHEN_NOT(true, true, false, 5, "Prog-abort"),
	DRIVE_POWER_INDICATOR(6, "Drive-Power-HI"),
	DRIVE_POWER_INDICATOR_HIGH_WHEN_NOT(7, "Drive-Power-LO");

	private boolean isProgramStateMode;
	private boolean isProgramStatePreservedAtProgramStop;
	private boolean programStopValue;
	/**
	 * Returned unchanged by getRunstateChoice.
	 */
	private int runstateChoice;
	private String shortName;

	private OutputPinAction(
			boolean isProgramStateMode,
			boolean isProgramStatePreservedAtProgramStop,
			boolean programStopValue,
			int runstateChoice,
			String shortName) {

		this.isProgramStateMode = isProgramStateMode;
		this.isProgramStatePreservedAtProgramStop = isProgramStatePreservedAtProgramStop;
		this.programStopValue = programStopValue;
		this.runstateChoice = runstateChoice;
		this.shortName = shortName;
	}

	private OutputPinAction(int runstateChoice, String shortName) {
		this(false, false, false, runstateChoice, shortName);
	}

	/**
	 * Returns the first constant in declaration order whose three flags all equal the arguments,
	 * skipping the two aborted constants and both powered pins. For example, (false, false, false)
	 * matches HIGH_WHEN_PROGRAM_STOPPED before DRIVE_POWER_INDICATOR is reached, and (true, true,
	 * false) gives PROGRAM_RUNNING.
	 */
	@Deprecated
	public static OutputPinAction byValues(
			boolean isProgramStateMode,
			boolean isProgramStatePreservedAtProgramStop,
			boolean programStopValue) {

		for (OutputPinAction each : OutputPinAction.values()) {

			if (each == LOW_WHEN_PROGRAM_ABORTED) continue;
			if (each == LOW_WHEN_PROGRAM_ABORTED_HIGH_WHEN_NOT) continue;
			// Powered pins do not really represent a OutputPinAction
			if (each == POWERED_PIN_0) continue;
			// With both powered pins skipped, (true, true, true) matches no constant and falls
			// through to NONE.
			if (each == POWERED_PIN_1) continue;
			if (each.isProgramStateMode == isProgramStateMode
					&& each.isProgramStatePreservedAtProgramStop == isProgramStatePreservedAtProgramStop
					&& each.programStopValue == programStopValue) {
				return each;
			}
			
		}
		// Reached for any triple that matches no remaining constant. For example, (true, false,
		// false) gives NONE.
		return NONE;
	}
	
	/**
	 * Any index other than 0 or 1, negatives included, gives NONE rather than an error.
	 */
	public static OutputPinAction getPoweredPinAction(int pin) {
	    if(pin == 0) return POWERED_PIN_0;
	    else if(pin == 1) return POWERED_PIN_1;
	    return OutputPinAction.NONE;
	}

	public int getRunstateChoice() {
		return runstateChoice;
	}

	@Deprecated
	public boolean isProgramStatePreservedAtProgramStop() {
		return isProgramStatePreservedAtProgramStop;
	}

	@Deprecated
	public boolean hasProgramStopValue() {
		return programStopValue;
	}

	public String getShortFunctionName() {
		return this.shortName;
	}

	/**
	 * The two powered-pin constants have no case and fall to the default, so they return an empty
	 * string.
	 */
	public String getLongFunctionName(TextResource textResource, IOServiceType type) {
		String longName = "";
		switch (this) {
		case NONE:
			longName = textResource.IONone();
			break;
		case LOW_WHEN_PROGRAM_STOPPED:
			longName = getNameForLowWhenStopped(textResource, type);
			break;
		case HIGH_WHEN_PROGRAM_STOPPED:
			longName = getNameForHighWhenStopped(textResource, type);
			break;
		case PROGRAM_RUNNING:
			longName = getNameForProgRunning(textResource, type);
			break;
		case CONTINUOUS_PULSE:
			longName = textResource.ContinuousPulse();
			break;
		case LOW_WHEN_PROGRAM_ABORTED:
			longName = getNameForLowWhenAborted(textResource, type);
			break;
		case LOW_WHEN_PROGRAM_ABORTED_HIGH_WHEN_NOT:
			longName = getNameForLowWhenAbortedElseHigh(textResource, type);
			break;
		case DRIVE_POWER_INDICATOR:
			longName = getNameForDrivePowerIndicatorHigh(textResource, type);
			break;
		case DRIVE_POWER_INDICATOR_HIGH_WHEN_NOT:
			longName = getNameForDrivePowerIndicatorLow(textResource, type);
			break;
		default:
			break;
		}
		return longName;
	}

	private String getNameForLowWhenStopped(TextResource textResource, IOServiceType type) {

		// The three categories do not overlap, so at most one is true. A null type or any other
		// type makes all three false and yields an empty string.
		boolean isMinMax = type == IOServiceType.ANALOG;
		boolean isZeroOne = type == IOServiceType.FLOAT || type == IOServiceType.INTEGER;
		boolean isHighLow = type == IOServiceType.DIGITAL || type == IOServiceType.BOOLEAN;

		if (isMinMax) return textResource.IOMinWhenProgramNotRunning();
		if (isZeroOne) return textResource.IOZeroWhenProgramNotRunning();
		if (isHighLow) return textResource.IOLowWhenProgramNotRunning();
		return "";
	}

	private String getNameForHighWhenStopped(TextResource textResource, IOServiceType type) {
		
		boolean isMinMax = type == IOServiceType.ANALOG;
		boolean isZeroOne = type == IOServiceType.FLOAT || type == IOServiceType.INTEGER;
		boolean isHighLow = type == IOServiceType.DIGITAL || type == IOServiceType.BOOLEAN;

		if (isMinMax) return textResource.IOMaxWhenProgramNotRunning();
		if (isZeroOne) return textResource.IOOneWhenProgramNotRunning();
		if (isHighLow) return textResource.IOHighWhenProgramNotRunning();
		return "";
	}
	
	private String getNameForProgRunning(TextResource textResource, IOServiceType type) {
		boolean isMinMax = type == IOServiceType.ANALOG;
		boolean isZeroOne = type == IOServiceType.FLOAT || type == IOServiceType.INTEGER;
		boolean isHighLow = type == IOServiceType.DIGITAL || type == IOServiceType.BOOLEAN;

		if (isMinMax) return textResource.IOProgramRunningAnalog();
		if (isZeroOne) return textResource.IOProgramRunningZeroOne();
		if (isHighLow) return textResource.IOProgramRunning();
		return "";

	}
	
	private String getNameForLowWhenAborted(TextResource textResource, IOServiceType type) {
		boolean isMinMax = type == IOServiceType.ANALOG;
		boolean isZeroOne = type == IOServiceType.FLOAT || type == IOServiceType.INTEGER;
		boolean isHighLow = type == IOServiceType.DIGITAL || type == IOServiceType.BOOLEAN;

		if (isMinMax) return textResource.IOMinWHenAborted();
		if (isZeroOne) return textResource.IOZeroWhenAborted();
		if (isHighLow) return textResource.IOLowWhenAborted();
		return "";
	}
	
	private String getNameForLowWhenAbortedElseHigh(TextResource textResource, IOServiceType type) {

		boolean isMinMax = type == IOServiceType.ANALOG;
		boolean isZeroOne = type == IOServiceType.FLOAT || type == IOServiceType.INTEGER;
		boolean isHighLow = type == IOServiceType.DIGITAL || type == IOServiceType.BOOLEAN;

		if (isMinMax) return textResource.IOMinWHenAbortedMaxWhenNot();
		if (isZeroOne) return textResource.IOZeroWhenAbortedOneWhenNot();
		if (isHighLow) return textResource.IOLowWhenAbortedHighWhenNot();
		return "";
	}
	
	private String getNameForDrivePowerIndicatorHigh(TextResource textResource, IOServiceType type) {

		boolean isMinMax = type == IOServiceType.ANALOG;
		boolean isZeroOne = type == IOServiceType.FLOAT || type == IOServiceType.INTEGER;
		boolean isHighLow = type == IOServiceType.DIGITAL || type == IOServiceType.BOOLEAN;

		// The checks run in the opposite order from the helpers above. Because the categories do
		// not overlap, the result is the same.
		if (isHighLow) return textResource.IODrivePowerIndicatorHigh();
		if (isZeroOne) return textResource.IODrivePowerIndicatorOne();
		if (isMinMax) return textResource.IODrivePowerIndicatorMax();
		
		return "";
    }
    
    private String getNameForDrivePowerIndicatorLow(TextResource textResource, IOServiceType type) {

		boolean isMinMax = type == IOServiceType.ANALOG;
		boolean isZeroOne = type == IOServiceType.FLOAT || type == IOServiceType.INTEGER;
		boolean isHighLow = type == IOServiceType.DIGITAL || type == IOServiceType.BOOLEAN;

		// As in the high variant, a type outside the three categories yields an empty string.
		if (isHighLow) return textResource.IODrivePowerIndicatorLow();
		if (isZeroOne) return textResource.IODrivePowerIndicatorZero();
		if (isMinMax) return textResource.IODrivePowerIndicatorMin();

		return "";
    }


	
}
