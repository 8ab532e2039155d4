/*
 * Builds the version request sent first on each connection, carrying the requested version as a
 * 2-byte big-endian payload.
 */
package com.ur.polyscope.pin.rtde;

import java.nio.ByteBuffer;

class RTDERequestProtocolVersionMessage extends RTDEMessage
{
  private short version;

  RTDERequestProtocolVersionMessage(short version)
  {
    super(RTDEMessageType.RTDE_REQUEST_PROTOCOL_VERSION);
    this.version = version;
  }

  @Override
  protected byte[] buildPayload()
  {
    ByteBuffer buffer = ByteBuffer.allocate(Short.BYTES);
    buffer.putShort(version);
    return buffer.array();
  }

}
