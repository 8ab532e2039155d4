/*
 * Pause request with an empty payload, sent as a bare header.
 */
package com.ur.polyscope.pin.rtde;

class RTDEPauseMessage extends RTDEMessage
{
  RTDEPauseMessage()
  {
    super(RTDEMessageType.RTDE_CONTROL_PACKAGE_PAUSE);
  }
}
