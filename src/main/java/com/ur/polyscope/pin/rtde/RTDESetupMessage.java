/*
 * Base for RTDE setup messages that carry variable names, joining the names with commas and
 * checking the reply's leading recipe id.
 */
package com.ur.polyscope.pin.rtde;

import com.ur.util.logging.Log;

import java.util.Vector;

abstract class RTDESetupMessage extends RTDEMessage
{
  protected Vector<String> names;

  RTDESetupMessage(RTDEMessageType type, Vector<String> names)
  {
    super(type);
    this.names = names;
  }

  RTDESetupMessage(RTDEMessageType type)
  {
    super(type);
  }

  String vectorToCommaSeparatedString(Vector<String> vec)
  {
    StringBuilder sb = new StringBuilder();
    for (String n : vec)
    {
      // Commas go only between items, so ["a","b"] gives "a,b" and an empty vector gives "".
      if (sb.length() > 0)
      {
        sb.append(',');
      }
      sb.append(n);
    }

    return sb.toString();
  }

  @Override
  public boolean parseReply(byte[] reply)
  {
    boolean okReply = true;
    int recipeId = reply[0];
    // The bytes after the recipe id are read as text.
    String list = new String(reply, 1, reply.length - 1);
    if (recipeId == 0)
    {
      //setup recipe failed!!
      okReply = false;
      Log.error("RTDE Setup recipe failed: " + list);
    }
    return okReply;
  }
}
