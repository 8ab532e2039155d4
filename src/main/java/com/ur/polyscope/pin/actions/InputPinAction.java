/*
 * Lists the actions a digital input signal can trigger and gives each one two display strings: a
 * localized name taken from the supplied text resource, and a fixed short label.
 */
package com.ur.polyscope.pin.actions;

import com.ur.polyscope.pin.internal.TextResource;

/**
 * The actions which may be performed on signals from digital inputs.
 */
public enum InputPinAction {

	NONE,
	START, STOP,
	PAUSE, FREEDRIVE;

    /**
     * Asks the text resource for the string that matches this constant. The default branch cannot
     * be reached by the five current constants, so an empty string comes back only for a constant
     * added without a case here.
     */
    public String getLocalizedName(TextResource textResource) {
        String name = "";
        switch (this) {
        case NONE:
                name = textResource.IOActionNone();
                break;
        case START:
                name = textResource.IOActionStart();
                break;
        case STOP:
                name = textResource.IOActionStop();
                break;
        case PAUSE:
                name = textResource.IOActionPause();
                break;
        case FREEDRIVE:
                name = textResource.IOActionFreedrive();
                break;
        default:
                break;
        }
        return name;
    }

	public String getShortFunctionName() {
	    String shortName = "";
	    switch (this) {
        case NONE:
            // NONE has no short label, so callers get an empty string rather than null for it.
            shortName = "";
            break;
        case START:
            shortName = "Start-Prog";
            break;
        case STOP:
            shortName = "Stop-Prog";
            break;
        case PAUSE:
            shortName = "Pause-Prog";
            break;
        case FREEDRIVE:
            shortName = "Freedrive";
            break;
        default:
            break;
        }
	    return shortName;
	}

}
