package com.ur.polyscope.pin.rtde;

import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Message used for asking the RTDE to setup a new package.
 *
 */
class RTDESetupOutputMessage extends RTDESetupMessage {
    
    /** The frequency defines how often do we want to read variables from the robot.  */
    private double frequency;
    
    /**
     * With this constructor the frequency stays 0 and the names come from the parent's own
     * default.
     */
    RTDESetupOutputMessage() {
        super(RTDEMessageType.RTDE_CONTROL_PACKAGE_SETUP_OUTPUTS);
        frequency = 0;
    }
    
    RTDESetupOutputMessage(Vector<String> namesOfSubscribedVariables, double fq) {
        super(RTDEMessageType.RTDE_CONTROL_PACKAGE_SETUP_OUTPUTS, namesOfSubscribedVariables);
        this.frequency = fq;
    }

    @Override
    protected byte[] buildPayload() {
        // The payload is the frequency as an 8-byte big-endian double, followed by the name
        // string's bytes.
        String vectorAsACommaSeparatedString = vectorToCommaSeparatedString(names);
        // For example, a 10-character name string gives a payload of 8 + 10 = 18 bytes.
        int sizeOfPayload = Double.BYTES + vectorAsACommaSeparatedString.length();
        byte[] payload = new byte[sizeOfPayload];

        ByteBuffer bufferedPayload = ByteBuffer.wrap(payload);
        bufferedPayload.putDouble(frequency);
        bufferedPayload.put(vectorAsACommaSeparatedString.getBytes());

        return payload;
    }
}
