// Stand-in for PolyScope's RobotMessageConsumer: reads the body of one kind of robot message.
package com.ur.log.logentry.robotmessage;

import java.io.DataInput;
import java.io.IOException;

public interface RobotMessageConsumer {
    boolean sendNotification();

    /**
     * @return the number of bytes read
     */
    int consume(DataInput dataInputStream, int messageLength, RobotMessage robotMessage) throws IOException;
}
