/*
 * Builds small controller script programs as text and hands each one to the injected
 * ControllerInterface through runScript. Every sender wraps a single statement between a "sec
 * name():" header and an "end" line, so each call sends one complete secondary program. The
 * ControllerInterface lives in a static field set by the static injection method. It must be set
 * before any sender is called, because every sender dereferences it.
 */
package com.ur.polyscope.pin.iotab;

import com.ur.polyscope.controllerinterface.ControllerInterface;

import java.util.Arrays;

import javax.inject.Inject;

public final class ControllerSocketSender {
	private final static String SEC_SET_DIGITAL_IN = "sec setDigitalIn():\n";
	private final static String SEC_SET_DIGITAL_OUT = "sec setDigitalOut():\n";
	private final static String END_PROGRAM = "end\n";
	/**
	 * Shared by all callers because the class is static-only; the private constructor prevents
	 * instances.
	 */
	private static ControllerInterface controllerInterface;
	
	private ControllerSocketSender() {}
	
	@Inject
	public static void setControllerInterface(ControllerInterface controllerInterface) {
		ControllerSocketSender.controllerInterface = controllerInterface;
	}
	
	/**
	 * Example: sendSetDigitalIn(3, true) sends "sec setDigitalIn():\n  digital_in[3] =
	 * True\nend\n". portNo is written as given, with no range check.
	 */
	public static void sendSetDigitalIn(int portNo, boolean val) {
		String b = new StringBuilder(SEC_SET_DIGITAL_IN)
		.append("  digital_in[").append(portNo).append("] = ").append(toControllerBoolean(val)).append("\n")
		.append(END_PROGRAM)
		.toString();
		controllerInterface.runScript(b);
	}

	public static void sendSetDigitalOut(int portNo, boolean val) {
		String b = new StringBuilder(SEC_SET_DIGITAL_OUT)
		.append("  digital_out[").append(portNo).append("] = ").append(toControllerBoolean(val)).append("\n")
		.append(END_PROGRAM)
		.toString();
		controllerInterface.runScript(b);
	}
	
	/**
	 * Same shape as the digital setters, but it calls a script function instead of assigning into
	 * an array; the section header is shared with sendSetDigitalOut.
	 */
	public static void sendSetConfigurableOut(int portNo, boolean val) {
		String b = new StringBuilder(SEC_SET_DIGITAL_OUT)
		.append("  set_configurable_digital_out(").append(portNo).append(", ").append(toControllerBoolean(val)).append(")\n")
		.append(END_PROGRAM)
		.toString();
		controllerInterface.runScript(b);
	}
	
	public static void sendSetConfigurableIn(int portNo, boolean val) {
		String b = new StringBuilder(SEC_SET_DIGITAL_IN)
		.append("  set_configurable_digital_in(").append(portNo).append(", ").append(toControllerBoolean(val)).append(")\n")
		.append(END_PROGRAM)
		.toString();
		controllerInterface.runScript(b);
	}
	
	public static void sendSetToolOut(int portNo, boolean val) {
		String b = new StringBuilder(SEC_SET_DIGITAL_OUT)
		.append("  set_tool_digital_out(").append(portNo).append(", ").append(toControllerBoolean(val)).append(")\n")
		.append(END_PROGRAM)
		.toString();
		controllerInterface.runScript(b);
	}
	
	public static void sendSetToolIn(int portNo, boolean val) {
		String b = new StringBuilder(SEC_SET_DIGITAL_IN)
		.append("  set_tool_digital_in(").append(portNo).append(", ").append(toControllerBoolean(val)).append(")\n")
		.append(END_PROGRAM)
		.toString();
		controllerInterface.runScript(b);
	}

	/**
	 * val is passed through unchecked as the domain number; the tool variant below differs only in
	 * its header and function name.
	 */
	public static void sendSetAnalogInputDomain(int portNo, int val) {
		String b = new StringBuilder("sec setAnalogInputDomain():\n")
		.append("  set_standard_analog_input_domain(").append(portNo).append(", ").append(val).append(")\n")
		.append(END_PROGRAM)
		.toString();
		controllerInterface.runScript(b);
	}
	
	public static void sendSetToolAnalogInputDomain(int portNo, int val) {
		String b = new StringBuilder("sec setToolAnalogInputDomain():\n")
		.append("  set_tool_analog_input_domain(").append(portNo).append(", ").append(val).append(")\n")
		.append(END_PROGRAM)
		.toString();
		controllerInterface.runScript(b);
	}

	public static void sendSetAnalogOutputDomain(int portNo, int idx) {
		String b = new StringBuilder("sec setAnaolgOutputDomain():\n")
		.append("  set_analog_outputdomain(").append(portNo).append(", ").append(idx).append(")\n")
		.append(END_PROGRAM)
		.toString();
		controllerInterface.runScript(b);
	}

	/**
	 * The double is appended with Java's default formatting, so 0.5 becomes "0.5" and 1 becomes
	 * "1.0".
	 */
	public static void sendSetAnalogOut(int portNo, double val) {
		String b = new StringBuilder("sec setStandardAnalogOut():\n")
		.append("  set_standard_analog_out(").append(portNo).append(", ").append(val).append(")\n")
		.append(END_PROGRAM)
		.toString();
		controllerInterface.runScript(b);
	}

	public static void sendSetToolVoltage(int val) {
		// Only 0, 12 and 24 are sent; any other value returns without sending anything and without
		// reporting it.
		if(Arrays.asList(0, 12, 24).contains(val)) {
			String b = new StringBuilder("sec setToolVoltage():\n")
			.append("  set_tool_voltage(").append(val).append(")\n")
			.append(END_PROGRAM)
			.toString();
			controllerInterface.runScript(b);
		}
	}

	/**
	 * s is inserted verbatim after a two-space indent; if it holds several lines, only the first
	 * one is indented.
	 */
	public static void sendAsSecondaryProgram(String s) {
		String b = new StringBuilder("sec p():\n")
		.append("  ").append(s).append("\n")
		.append(END_PROGRAM)
		.toString();
		controllerInterface.runScript(b);
	}

	static String toControllerBoolean(boolean b) {
		return b ? "True" : "False";
	}
}
