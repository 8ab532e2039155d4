// Stand-in for the robot controller's RobotState: the latest state that the controller reported.
package com.ur.monitor;

import com.ur.polyscope.pin.service.IOService;

public class RobotState {
    private static final RobotState LATEST = new RobotState();

    public byte[] digitalIn = new byte[IOService.NUMBER_OF_IO_DIGITAL_PORTS];
    public byte[] digitalOut = new byte[IOService.NUMBER_OF_IO_DIGITAL_PORTS];
    public byte[] toolIn = new byte[IOService.NUMBER_OF_TOOL_DIGITAL_IO];
    public byte[] toolOut = new byte[IOService.NUMBER_OF_TOOL_DIGITAL_IO];
    public byte[] configurableIn = new byte[IOService.NUMBER_OF_CONFIGURABLE_DIGITAL_IO];
    public byte[] configurableOut = new byte[IOService.NUMBER_OF_CONFIGURABLE_DIGITAL_IO];
    public double[] analogIn = new double[IOService.NUMBER_OF_ALL_ANALOG_INPUTS];
    public double[] analogOut = new double[IOService.NUMBER_OF_STANDARD_ANALOG_OUTPUTS];
    public volatile boolean real;
    public volatile boolean programRunning;

    public static RobotState getLatestRobotState() {
        return LATEST;
    }
}
