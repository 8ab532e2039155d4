package com.ur.polyscope.pin.rtde;

/**
 * Used for containing information about the RTDE setup and the data being read by the
 * RTDE.
 * 
 */
public interface RTDESubscriber {
    
    /**
     * Handles the message received from rtde. The method should parse the message and update the values.
     * @param message - the message received from rtde
     */
    public void handleMessage(byte[] message);
    
    /**
     * Used to get the message that we are sending to the RTDE in order to setup it's data receiving. 
     *
     * This is the message that needs to be send so the RTDE knows wich variables we're
     * interested in.
     *
     * @return the output request RTDE message.
     */
    public String getRTDESetupMessage();
    
    /**
     * @return the size of the message expected from the RTDE. Note that this this is merely representing a data message part of the RTDE in out packets. Not the hole message.
     */
    public int getMessageSize();

}
