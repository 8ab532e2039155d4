/*
 * Opens a TCP connection to the controller on port 30004 whenever a controller-socket event
 * reports a connection. It then asks for protocol version 2, starts a daemon receiver thread and
 * sends the stored output configuration. The receiver reads length-prefixed packages and passes
 * the contents of data packages to the RTDEAsyncListener. It also records start and pause
 * acknowledgements in the volatile paused flag, which configure waits on. The isConnected and
 * paused flags are shared between the caller thread and the receiver. When reception ends, the
 * receiver closes the streams and clears both flags, so the next connect event builds a fresh
 * connection.
 */
package com.ur.polyscope.pin.rtde;

import com.ur.lang.IOUtil;
import com.ur.polyscope.controllerinterface.ControllerSocketListener;
import com.ur.polyscope.controllerinterface.util.ControllerInterfaceSettings;
import com.ur.polyscope.java.logger.LogFactory;
import com.ur.polyscope.java.logger.Logger;
import com.ur.util.Waiting;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/** Carries out a simple exchange with the Real Time Data Exchange interface (port 30004)
 */
public class RTDEClient
{
  private static final Logger LOG = LogFactory.createLogger(RTDEClient.class);
  /**
   * Version sent in the first request; the connection is kept only if parsing the controller's
   * reply returns true.
   */
  private static final short RTDE_PROTOCOL_VERSION = 2;
  /**
   * Each incoming package length counts a 2-byte length and a 1-byte type, so the payload is the
   * length minus 3.
   */
  private static final int IN_HEADER_SIZE = 3;
  private static final int FREQUENCY = 10;
  /**
   * Upper bound on waiting for a start or pause acknowledgement; after it the sender carries on
   * regardless.
   */
  private static final int ACKNOWLEDGE_TIMEOUT_SECONDS = 5;

  /**
   * Written by both the connecting thread and the receiver thread; send() writes nothing while it
   * is false.
   */
  private volatile boolean isConnected = false;
  private DataOutputStream dataOutputStream;
  private DataInputStream dataInputStream;
  private final RTDEAsyncListener rtdeAsyncListener;
  /**
   * Last requested output names, sent again on every new connection so that a reconnect restores
   * the setup.
   */
  private Vector<String> configuration = new Vector<>();
  /**
   * Changed by the receiver when the controller confirms a start or a pause, and polled by
   * pauseStartStop.
   */
  private volatile boolean paused = false;
  /**
   * Set by the receiver after a read failure, so that the next connect waits a second first.
   */
  private boolean wasDisconnected = false;

  public RTDEClient(RTDEAsyncListener rtdeAsyncListener)
  {
    this.rtdeAsyncListener = rtdeAsyncListener;
    // Events reporting true trigger a connect attempt; events reporting false are ignored here.
    ControllerSocketListener controllerSocketListener = isConnected -> {
      if (isConnected)
      {
        makeConnection();
      }
    };
    EventNotificationService.register(this, ControllerSocketListener.class, controllerSocketListener);
  }

  private void makeConnection()
  {
    // When already connected, a repeated connect event does nothing.
    if (!isConnected)
    {
      if (wasDisconnected)
      {
        //Short pause between a disconnect and the following reconnect.
        wasDisconnected = false;
        Waiting.pause(1, TimeUnit.SECONDS);
      }
      Socket socket = null;
      try
      {
        socket = new Socket(ControllerInterfaceSettings.getControllerSocketIp(), 30004);
        socket.setTcpNoDelay(true);
        dataOutputStream = new DataOutputStream(socket.getOutputStream());
        dataInputStream = new DataInputStream(socket.getInputStream());
        // Must be true before the version request, because send() drops messages while
        // disconnected.
        isConnected = true;

        isConnected = requestProtocolVersion(RTDE_PROTOCOL_VERSION);
        if (isConnected)
        {
          // The receiver must be running before configure(), since acknowledgements arrive only
          // through it; without it each pause and start wait would run the full timeout.
          Thread thread = new Thread(getReceiver(), "RTDE receiver");
          thread.setDaemon(true);
          thread.start();
          configure(configuration);
        }
        else
        {
          Log.error("Controller RTDE connection not established");
          IOUtil.close(socket);
        }
      } catch (IOException e)
      {
        // Covers failures both in opening the socket and in the version exchange.
        isConnected = false;
        LOG.info("Quietly close connection for RTDE: " + e.getMessage());
        IOUtil.close(socket);
      }
    }
  }


  /** Establishes a new RTDE setup for the controller with the provided output settings.
   * @param names describes exactly what data is produced.
   */
  public void configure(Vector<String> names)
  {
    // Stored even while disconnected, so makeConnection can send it once a connection exists.
    configuration = names;
    if (isConnected)
    {
      RTDESetupMessage msg = new RTDESetupOutputMessage(names, FREQUENCY);
      // The output setup is sent between a pause and a start, and each of those waits for its
      // acknowledgement.
      sendPause();
      send(msg);
      sendStart();
    }
  }

  private void pauseStartStop(RTDEMessage msg, boolean newPauseState)
  {
    if (send(msg))
    {
      // Returns once the receiver reports the wanted state, the connection drops, or 5 seconds
      // pass; a failed send skips the wait.
      Waiting.until(() -> !isConnected || paused == newPauseState, ACKNOWLEDGE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }
  }

  private void sendStart()
  {
    pauseStartStop(new RTDEStartMessage(), false);
  }

  private void sendPause()
  {
    pauseStartStop(new RTDEPauseMessage(), true);
  }

  private Runnable getReceiver()
  {
    return new ProcessReceivedMessage();
  }

  private ReceivedMessage receive() throws IOException
  {
    RTDEMessageType type = null;
    byte[] payload;
    try
    {
      // For example, a length of 7 leaves a 4-byte payload, which readFully then reads completely.
      int packageLength = dataInputStream.readShort();
      type = RTDEMessageType.getTypeFromId(dataInputStream.read());
      int payloadLength = packageLength - IN_HEADER_SIZE;
      payload = new byte[payloadLength];
      dataInputStream.readFully(payload, 0, payloadLength);
    }
    catch (IOException e)
    {
      Log.warning("Problem with message type: " + (type == null ? "Unknown" : type.name()));
      throw e;
    }

    return new ReceivedMessage(type, payload);
  }

  private boolean requestProtocolVersion(short protocolVersion) throws IOException
  {
    RTDERequestProtocolVersionMessage msg = new RTDERequestProtocolVersionMessage(protocolVersion);
    send(msg);
    ReceivedMessage reply;
    // Skips other packages that arrive before the version reply; a null type also ends the loop,
    // and its payload is then parsed as the reply.
    do
    {
      reply = receive();
    } while (reply.getMessageType() != RTDEMessageType.RTDE_REQUEST_PROTOCOL_VERSION && reply.getMessageType() != null);

    return msg.parseReply(reply.getPayload());
  }

  /**
   * Returns true only when the whole message was written and flushed.
   */
  private boolean send(RTDEMessage msg)
  {
    boolean messageSend = false;
    if (isConnected)
    {
      try
      {
        dataOutputStream.write(msg.buildMessage());
        dataOutputStream.flush();
        messageSend = true;
      }
      catch (IOException e)
      {
        Log.error("Failed to send message " + msg.getMessageType() + " to controller.", e);
      }
    }
    return messageSend;
  }


  private static class ReceivedMessage
  {
    private final RTDEMessageType type;
    private final byte[] payload;

    ReceivedMessage(RTDEMessageType type, byte[] payload)
    {
      this.type = type;
      this.payload = payload;
    }

    public byte[] getPayload()
    {
      return payload;
    }

    RTDEMessageType getMessageType()
    {
      return type;
    }
  }

  private class ProcessReceivedMessage implements Runnable
  {

    @Override
    public void run()
    {

      // The loop ends on a read failure or on a package whose type is null.
      boolean running = true;
      while (running)
      {
        try
        {
          ReceivedMessage msg = receive();
          if (msg.getMessageType() != null)
          {
            processMessage(msg);
          }
          else
          {
            break;
          }
        }
        catch (IOException e)
        {
          Log.error("RTDE reception failed", e);
          wasDisconnected = true;
          running = false;
        }
      }
      Log.error("RTDE connection closed.");

      // Clearing the state lets a later connect event open a new socket and streams.
      IOUtil.close(dataOutputStream);
      IOUtil.close(dataInputStream);
      isConnected = false;
      // Reset so that a later wait for a pause does not see a leftover true.
      paused = false;
    }

    private void processMessage(ReceivedMessage msg)
    {
      switch (msg.getMessageType())
      {
        case RTDE_DATA_PACKAGE:
          processDataPackage(msg);
          break;
        case RTDE_CONTROL_PACKAGE_SETUP_OUTPUTS:
          processControlPackageSetupOutputs(msg);
          break;
        case RTDE_CONTROL_PACKAGE_START:
          paused = false;
          break;
        case RTDE_CONTROL_PACKAGE_PAUSE:
          paused = true;
          break;
        default:
          //Other message types are ignored.
      }
    }

    private void processControlPackageSetupOutputs(ReceivedMessage msg)
    {
      RTDESetupOutputMessage rtdeSetupOutputMessage = new RTDESetupOutputMessage();
      rtdeSetupOutputMessage.parseReply(msg.payload);
    }

    /**
     * Only payloads longer than one byte reach the listener, and they arrive without their first
     * byte.
     */
    private void processDataPackage(ReceivedMessage msg)
    {
      RTDEDataMessage rtdeDataMessage = new RTDEDataMessage();
      if (rtdeDataMessage.parseReply(msg.payload))
      {
        byte[] data = rtdeDataMessage.getData();
        rtdeAsyncListener.handleMessage(data);
      }
    }
  }
}
