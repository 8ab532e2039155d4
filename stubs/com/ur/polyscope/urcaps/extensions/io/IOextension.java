// Stand-in for PolyScope's IOextension: an I/O as PolyScope hands it to URCaps, with the URCap API's output actions.
package com.ur.polyscope.urcaps.extensions.io;

public interface IOextension {

    enum OutputAction {
        NONE, LOW_WHEN_PROGRAM_STOPPED, HIGH_WHEN_PROGRAM_STOPPED, PROGRAM_RUNNING, POWERED_PIN_0, POWERED_PIN_1, CONTINUOUS_PULSE
    }

    OutputAction getOutputIOAction();

    void setOutputIOAction(OutputAction outputIOAction);
}
