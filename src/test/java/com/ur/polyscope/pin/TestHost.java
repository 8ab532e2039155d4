/*
 * Starts the IO bundle once with its Activator and a test binder that adds a MODBUS input
 * interface and a persisted test part. fresh() then puts that shared host back into a known state
 * for each test. All fields are static, so every test in the run shares the same PolyScope, pins
 * and services.
 */
package com.ur.polyscope.pin;

import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.monitor.RobotState;
import com.ur.polyscope.PolyScope;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.persistence.PersistReader;
import com.ur.polyscope.persistence.PersistWriter;
import com.ur.polyscope.pin.internal.impl.Activator;
import com.ur.polyscope.pin.service.IOInterface;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.polyscope.security.accessmode.AccessMode;
import com.ur.polyscope.viewfacade.pin.Pin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The bundle started once, as the host starts it, with a MODBUS input and a persisted part bound at the host's
 * extension points. fresh() sets a new installation and a connected controller.
 */
public final class TestHost {
    /**
     * Returned by ModbusInterface for the MODBUS interface type, so tests can find it among all
     * inputs.
     */
    public static final GeneralPurposeBooleanRegister MODBUS_INPUT = new GeneralPurposeBooleanRegister(200, false, true);
    /**
     * Filled by TestPart.unmarshal; fresh() does not clear it, so tests clear it themselves before
     * use.
     */
    public static final List<String[]> unmarshalledParts = new ArrayList<>();
    /**
     * Stays null until the first fresh(), and get and io need it to be set.
     */
    private static PolyScope polyScope;

    private TestHost() {}

    /**
     * The first call starts the host. Each call then stops the program, sets REMOTE access and
     * Editable mode, and sets a new installation. Ranges and domains are written after the
     * installation is set, so that they hold for the one in use. Finally the controller connects
     * and the scripts sent by that connect are cleared, so tests see only their own.
     */
    public static synchronized PolyScope fresh() throws Exception {
        if (polyScope == null) {
            polyScope = PolyScope.start(new Activator(), new TestBinder());
        }
        RobotState.getLatestRobotState().programRunning = false;
        polyScope.accessModeService.setAccessMode(AccessMode.REMOTE);
        polyScope.programModeHolder.setMode(ProgramModeHolder.ProgramMode.Editable);
        polyScope.setInstallation(polyScope.newInstallation());
        io().setAnalogInputRange(new int[] {1, 1, 1, 1});
        io().setAnalogOutputDomain(new int[2]);
        polyScope.controller.connect();
        polyScope.controller.getScripts().clear();
        return polyScope;
    }

    public static <T> T get(Class<T> type) {
        return polyScope.getInjector().getInstance(type);
    }

    public static IOService io() {
        return get(IOService.class);
    }

    public static class TestBinder implements ServicesBinder {
        @Override
        public void bind(Binder binder) {
            // The MODBUS interface joins the IOInterface extension point, which puts its input
            // into getAllInputs.
            binder.bindToExtensionPoint(IOInterface.class, ModbusInterface.class);
            binder.bindToExtensionPoint(PersistIOPart.class, TestPart.class);
        }

        @Override
        public void load(Builder builder) {
        }
    }

    public static class ModbusInterface implements IOInterface {
        @Override
        public Collection<? extends Pin<?>> getInputs(IOService.IOInterfaceType interfaceType, IOService.IOSignalType... signalTypes) {
            // Only the MODBUS interface type gets the register, whatever signal types are asked
            // for.
            return interfaceType == IOService.IOInterfaceType.MODBUS ? List.of(MODBUS_INPUT) : List.of();
        }

        @Override
        public Collection<? extends Pin<?>> getOutputs(IOService.IOInterfaceType interfaceType, IOService.IOSignalType... signalTypes) {
            return List.of();
        }
    }

    public static class TestPart implements PersistIOPart {
        @Override
        public void marshal(IOService ios, Installation inst, PersistWriter writer) {
            // Writes the current name of standard digital input 0 as a value array with one
            // element.
            writer.createNodeWithValueAttribute("TestPart", new String[] {ios.getStandardDigitalInputPins()[0].getName()});
        }

        @Override
        public void unmarshal(Installation inst, PersistReader reader) {
            unmarshalledParts.add(reader.getStringValueArray());
        }

        @Override
        public boolean canUnmarshal(PersistReader reader) {
            // Only nodes named TestPart are claimed by this part.
            return reader.isNode("TestPart");
        }
    }
}
