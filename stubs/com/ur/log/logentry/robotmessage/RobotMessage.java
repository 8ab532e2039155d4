// Stand-in for PolyScope's RobotMessage: one message from the robot controller, filled by a RobotMessageConsumer.
package com.ur.log.logentry.robotmessage;

import com.ur.view.constants.errorcodes.ReportLevel;

public class RobotMessage {
    public String message;
    public String rtdeMessageSource;
    public ReportLevel warningLevel;
}
