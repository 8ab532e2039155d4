package com.ur.polyscope.pin.rtde;

import java.nio.ByteBuffer;

/** Data package carrying the output of the setup configured with {@link RTDESetupOutputMessage} */
class RTDEDataMessage extends RTDEMessage
{
  private byte[] data;

  RTDEDataMessage()
  {
    super(RTDEMessageType.RTDE_DATA_PACKAGE);
  }

  @Override
  public boolean parseReply(byte[] payload)
  {
    boolean ok = payload.length > 1;
    if (ok)
    {
      ByteBuffer buffer = ByteBuffer.wrap(payload);
      //Skip the first byte of the payload; the rest is the data.
      buffer.get();
      data = new byte[payload.length - 1];
      buffer.get(data);
    }
    return ok;
  }

  public byte[] getData()
  {
    return data;
  }
}
