// Stand-in for PolyScope's RobotStateListener.
package com.ur.monitor;

public interface RobotStateListener {
    @Deprecated
    void updateRobotState(RobotState robotState);
}
