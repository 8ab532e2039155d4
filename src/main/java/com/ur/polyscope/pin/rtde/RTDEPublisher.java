/*
 * Fans RTDE data out to subscribers. Adding subscribers reconfigures the client with every
 * subscriber's setup text, and each received block is split into consecutive slices, one per
 * subscriber.
 */
package com.ur.polyscope.pin.rtde;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.inject.Inject;

public class RTDEPublisher implements RTDEAsyncListener
{
  private final List<RTDESubscriber> subscribers = new ArrayList<>();
  private final RTDEClient rtdeClient = new RTDEClient(this);

  @Inject
  public RTDEPublisher()
  {
  }

  private Vector<String> generateSetupMessages()
  {
    Vector<String> setupMessages = new Vector<>();
    for (RTDESubscriber subscriber : subscribers)
    {
      setupMessages.add(subscriber.getRTDESetupMessage());
    }
    return setupMessages;
  }

  @Override
  public void handleMessage(byte[] bytes)
  {
    int offset = 0;
    for (RTDESubscriber subscriber : subscribers)
    {
      int messageSize = subscriber.getMessageSize();
      // Slices follow the same list order used for the setup messages, so sizes 4 and 8 take bytes
      // 0–3, then bytes 4–11.
      byte[] message = Arrays.copyOfRange(bytes, offset, offset + messageSize);
      offset += messageSize;
      subscriber.handleMessage(message);
    }
  }

  public void addSubscribers(Set<RTDESubscriber> subscribers)
  {
    this.subscribers.addAll(subscribers);
    // Every call resends setup for all subscribers so far, not only the new ones.
    rtdeClient.configure(generateSetupMessages());
  }
}
