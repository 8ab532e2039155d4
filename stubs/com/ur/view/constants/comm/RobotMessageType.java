// Stand-in for PolyScope's RobotMessageType: the kinds of robot message, the keys of the RobotMessageConsumer map.
package com.ur.view.constants.comm;

public enum RobotMessageType {
    RTDE
}
