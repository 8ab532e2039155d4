/*
 * Turns each 72-byte RTDE data payload into 128 input bit-register states and notifies
 * GeneralPurposeRegisterListener.Boolean listeners with them. The first 8 bytes hold registers
 * 0–63 as two packed 32-bit words. Each of the next 64 bytes holds one register, from 64 to 127.
 * getRTDESetupMessage names the outputs in the same order.
 */
package com.ur.polyscope.pin.rtde;

import com.ur.lang.StringUtils;
import com.ur.polyscope.pin.GeneralPurposeRegisterListener;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RTDEGeneralPurposeBooleanRegisterSubscriber implements RTDESubscriber
{

  /** Size in bytes of the message handled by this subscriber.
   */
  static final int MESSAGE_SIZE_BYTES = 72;

  private final boolean[] booleans0To31 = new boolean[32];
  private final boolean[] booleans32To63 = new boolean[32];
  /**
   * Holds registers 0–127 and is reused for each message, so a listener keeping this array sees it
   * overwritten by the next call.
   */
  private final boolean[] booleans = new boolean[64 + 64];
  /**
   * Empty, so listeners receive no output register values and the loop bound below equals
   * booleans.length.
   */
  private final boolean[] outputRegisters = new boolean[0];
  @SuppressWarnings("CanBeFinal")
  private NotificationStrategy<GeneralPurposeRegisterListener.Boolean> notificationHandler = new NotificationStrategy<GeneralPurposeRegisterListener.Boolean>()
  {
    @Override
    public void notify(GeneralPurposeRegisterListener.Boolean listener)
    {
      listener.updateBooleanRegisters(booleans, outputRegisters);
    }
  };

  @Override
  public void handleMessage(byte[] bytes)
  {
    // Bytes 0–3 and 4–7 are the two 32-bit words for registers 0–31 and 32–63.
    toBooleans(booleans0To31, Arrays.copyOfRange(bytes, 0, 4));
    toBooleans(booleans32To63, Arrays.copyOfRange(bytes, 4, 8));
    mergeArrays(booleans, booleans0To31, booleans32To63);

    // For example, bytes[8] gives register 64 and bytes[71], the last of the 72 bytes, gives
    // register 127.
    int bytesIdx = 8;
    //Registers 64 and up arrive as one byte each.
    for (int i = 64; i < outputRegisters.length + booleans.length; i++)
    {
      booleans[i] = bytes[bytesIdx] != 0;
      bytesIdx++;
    }
    EventNotificationService.notify(GeneralPurposeRegisterListener.Boolean.class, notificationHandler);
  }

  private void mergeArrays(boolean[] dest, boolean[] b1, boolean[] b2)
  {
    System.arraycopy(b1, 0, dest, 0, b1.length);
    System.arraycopy(b2, 0, dest, b1.length, b2.length);
  }

  /**
   * Reads the bytes big-endian: the last byte fills entries 0–7, lowest bit first, so {0,0,0,0x05}
   * sets only dest[0] and dest[2].
   */
  private void toBooleans(boolean[] dest, byte[] bytes)
  {
    for (int i = 0; i < bytes.length; i++)
    {
      dest[i * 8] = (bytes[bytes.length - i - 1] & 0x01) != 0;
      dest[i * 8 + 1] = (bytes[bytes.length - i - 1] & 0x02) != 0;
      dest[i * 8 + 2] = (bytes[bytes.length - i - 1] & 0x04) != 0;
      dest[i * 8 + 3] = (bytes[bytes.length - i - 1] & 0x08) != 0;
      dest[i * 8 + 4] = (bytes[bytes.length - i - 1] & 0x10) != 0;
      dest[i * 8 + 5] = (bytes[bytes.length - i - 1] & 0x20) != 0;
      dest[i * 8 + 6] = (bytes[bytes.length - i - 1] & 0x40) != 0;
      dest[i * 8 + 7] = (bytes[bytes.length - i - 1] & 0x80) != 0;
    }
  }

  @Override
  public String getRTDESetupMessage()
  {
    List<String> registers = new ArrayList<>();
    registers.add("input_bit_registers0_to_31");
    registers.add("input_bit_registers32_to_63");
    // Names follow the order handleMessage reads them in: two packed words, then 64 single
    // registers.
    for (int i = 64; i < booleans.length; i++)
    {
      registers.add("input_bit_register_" + i);
    }
    return StringUtils.joinStringsWith(",", registers.toArray());
  }

  @Override
  public int getMessageSize()
  {
    return MESSAGE_SIZE_BYTES;
  }
}
