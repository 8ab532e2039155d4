/*
 * Decodes an RTDE text message into the given RobotMessage as two length-prefixed strings, the
 * text and its source, followed by a one-byte report level. It returns the number of bytes read.
 */
package com.ur.polyscope.pin.rtde;

import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessageConsumer;
import com.ur.view.constants.errorcodes.ReportLevel;

import java.io.DataInput;
import java.io.IOException;

public class RTDEMessageConsumer implements RobotMessageConsumer
{
  @Override
  public boolean sendNotification()
  {
    return true;
  }

  @Override
  public int consume(DataInput dataInputStream, int messageLength, RobotMessage robotMessage) throws IOException
  {
    // A one-element array lets readShortString advance the shared count.
    int[] offset = {0};
    robotMessage.message = readShortString(dataInputStream, offset);
    robotMessage.rtdeMessageSource = readShortString(dataInputStream, offset);
    robotMessage.warningLevel = ReportLevel.byId(dataInputStream.readUnsignedByte());
    offset[0]++;
    return offset[0];
  }

  private static String readShortString(DataInput dataInputStream, int[] offset) throws IOException
  {
    // The one-byte unsigned prefix caps each string at 255 bytes, so "abc" consumes 4 bytes.
    int contentLength = dataInputStream.readUnsignedByte();
    offset[0]++;
    byte[] contentData = new byte[contentLength];
    dataInputStream.readFully(contentData, 0, contentLength);
    offset[0] += contentLength;
    return new String(contentData);
  }

}
