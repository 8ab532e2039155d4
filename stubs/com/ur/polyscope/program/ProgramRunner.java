// Stand-in for PolyScope's program runner, the host's ProgramActionInvocation: start, pause and stop set programRunning.
package com.ur.polyscope.program;

import com.ur.monitor.RobotState;
import com.ur.polyscope.pin.actions.ProgramActionInvocation;

public class ProgramRunner implements ProgramActionInvocation {

    @Override
    public void slowlyMoveToStartAndPlayOrResume() {
        RobotState.getLatestRobotState().programRunning = true;
    }

    @Override
    public void stopProgram() {
        RobotState.getLatestRobotState().programRunning = false;
    }

    @Override
    public void pauseProgram() {
        RobotState.getLatestRobotState().programRunning = false;
    }
}
