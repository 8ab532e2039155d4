/*
 * Lists RTDE message kinds with their protocol ids, and getTypeFromId finds a kind from its id by
 * linear search.
 */
package com.ur.polyscope.pin.rtde;

public enum RTDEMessageType
{
  RTDE_GET_URCONTROL_VERSION(118),
  RTDE_REQUEST_PROTOCOL_VERSION(86),
  RTDE_TEXT_MESSAGE(77),
  RTDE_DATA_PACKAGE(85),
  RTDE_CONTROL_PACKAGE_SETUP_OUTPUTS(79),
  RTDE_CONTROL_PACKAGE_SETUP_INPUTS(73),
  RTDE_CONTROL_PACKAGE_START(83),
  RTDE_CONTROL_PACKAGE_PAUSE(80);

  private int id;

  RTDEMessageType(int id)
  {
    this.id = id;
  }

  public int getId()
  {
    return id;
  }

  public static RTDEMessageType getTypeFromId(int typeId)
  {
    for (RTDEMessageType type : RTDEMessageType.values())
    {
      if (type.id == typeId)
      {
        return type;
      }
    }
    // Ids not listed here are rejected rather than given a default.
    throw new IllegalArgumentException("Unknown package type: " + typeId);
  }
}
