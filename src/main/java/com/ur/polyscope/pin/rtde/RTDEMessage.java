/*
 * Base for outgoing RTDE messages, where subclasses supply a payload and buildMessage frames it.
 */
package com.ur.polyscope.pin.rtde;

import java.nio.ByteBuffer;

abstract class RTDEMessage
{
  private final static int HEADER_SIZE = 3;
  private RTDEMessageType type;

  RTDEMessage(RTDEMessageType type)
  {
    this.type = type;
  }

  RTDEMessageType getMessageType()
  {
    return type;
  }

  byte[] buildMessage()
  {
    byte[] payload = buildPayload();
    // The 3-byte header counts toward the size, so an empty payload yields a 3-byte message.
    int msgSize = HEADER_SIZE + payload.length;
    ByteBuffer msg = ByteBuffer.allocate(msgSize);
    // Big-endian total length, then the one-byte type id.
    msg.putShort((short) msgSize);
    msg.put((byte) type.getId());
    msg.put(payload);
    return msg.array();
  }

  public boolean parseReply(byte[] reply)
  {
    // A reply is accepted only if its first byte is nonzero.
    if (reply == null || reply.length <= 0 || reply[0] == 0)
    {
      return false;
    }
    return true;
  }

  protected byte[] buildPayload()
  {
      return new byte[0];
  }
}
