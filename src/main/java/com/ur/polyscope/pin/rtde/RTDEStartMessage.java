package com.ur.polyscope.pin.rtde;

/**
 * Message used for asking the RTDE to start sending data packages.
 *
 */
class RTDEStartMessage extends RTDEMessage {

    RTDEStartMessage() {
        super(RTDEMessageType.RTDE_CONTROL_PACKAGE_START);
    }

}
