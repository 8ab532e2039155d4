package com.ur.polyscope.pin.rtde;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessageConsumer;
import com.ur.monitor.RobotState;
import com.ur.polyscope.PolyScope;
import com.ur.polyscope.controllerinterface.ControllerSocketListener;
import com.ur.polyscope.controllerinterface.RTDEServer;
import com.ur.polyscope.pin.InputActionPin;
import com.ur.polyscope.pin.TestHost;
import com.ur.polyscope.pin.actions.InputPinAction;
import com.ur.polyscope.pin.actions.InputPinActionLookupService;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.viewfacade.pin.Pin;
import com.ur.util.Waiting;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.comm.RobotMessageType;
import com.ur.view.constants.errorcodes.ReportLevel;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

class RTDETest {

    private static boolean becomes(Pin<?> register, boolean value) {
        return Waiting.until(() -> register.getValue().equals(value), 5, TimeUnit.SECONDS);
    }

    @Test
    void registerValuesFromTheControllerReachTheServiceAndStartTheProgram() throws Exception {
        PolyScope host = TestHost.fresh();
        IOService io = TestHost.io();
        RTDEServer rtde = host.controller.rtde;
        Pin<?>[] registers = io.getGeneralPurposeBooleanInputRegisters();
        ((InputActionPin) registers[70]).setIOPinAction(TestHost.get(InputPinActionLookupService.class).getPinAction(InputPinAction.START));
        rtde.setInputBitRegister(3, true);
        rtde.setInputBitRegister(40, true);
        assertTrue(becomes(registers[3], true));
        assertTrue(becomes(registers[40], true));
        assertEquals(false, registers[2].getValue());
        assertFalse(RobotState.getLatestRobotState().programRunning);

        rtde.setInputBitRegister(70, true);
        assertTrue(becomes(registers[70], true));
        assertTrue(RobotState.getLatestRobotState().programRunning);
        for (int each : new int[] {3, 40, 70}) {
            rtde.setInputBitRegister(each, false);
            assertTrue(becomes(registers[each], false));
        }
    }

    @Test
    void anRTDEMessageIsReadWithItsSourceAndLevel() throws Exception {
        PolyScope host = TestHost.fresh();
        RobotMessageConsumer consumer = host.getInjector()
                .getInstance(Key.get(new TypeLiteral<Map<RobotMessageType, RobotMessageConsumer>>() {})).get(RobotMessageType.RTDE);
        byte[] bytes = "\u0011Recipe not found!\u0004RTDE\u0001rest".getBytes(StandardCharsets.US_ASCII);
        RobotMessage message = new RobotMessage();
        assertEquals(1 + 17 + 1 + 4 + 1, consumer.consume(new DataInputStream(new ByteArrayInputStream(bytes)), bytes.length, message));
        assertEquals("Recipe not found!", message.message);
        assertEquals("RTDE", message.rtdeMessageSource);
        assertEquals(ReportLevel.WARNING, message.warningLevel);
        assertTrue(consumer.sendNotification());
    }

    @Test
    void aControllerThatDropsTheConnectionWhilePausingDoesNotHangTheConnect() throws Exception {
        PolyScope host = TestHost.fresh();
        AtomicBoolean dropped = new AtomicBoolean();
        try (ServerSocket controller = new ServerSocket(RTDEServer.PORT, 1, InetAddress.getByName("127.0.0.2"))) {
            new Thread(() -> {
                try (Socket socket = controller.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    for (int type = 0; type != RTDEMessageType.RTDE_CONTROL_PACKAGE_PAUSE.getId(); ) { // answers the protocol version, drops the connection at pause
                        byte[] payload = new byte[in.readUnsignedShort() - 3];
                        type = in.readUnsignedByte();
                        in.readFully(payload);
                        if (type == RTDEMessageType.RTDE_REQUEST_PROTOCOL_VERSION.getId()) {
                            out.write(new byte[] {0, 4, (byte) type, 1});
                        }
                    }
                    dropped.set(true);
                } catch (Exception e) {
                    // the test fails on its own
                }
            }).start();
            System.setProperty("polyscope.controller.ip", "127.0.0.2");
            host.controller.rtde.close();
            assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertTrue(Waiting.until(() -> {
                EventNotificationService.notify(ControllerSocketListener.class, listener -> listener.socketConnectionChanged(true));
                return dropped.get();
            }, 8, TimeUnit.SECONDS)));
        } finally {
            System.clearProperty("polyscope.controller.ip");
        }
    }
}
