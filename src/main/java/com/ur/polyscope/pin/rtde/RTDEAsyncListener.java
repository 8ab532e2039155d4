/*
 * Callback through which raw RTDE message bytes reach a receiver.
 */
package com.ur.polyscope.pin.rtde;

public interface RTDEAsyncListener
{
  void handleMessage(byte[] message);
}
