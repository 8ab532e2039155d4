// Stand-in for the robot controller's RTDE server (Real Time Data Exchange, port 30004, loopback only). It answers as
// the controller does: the protocol version 2 is accepted, an output recipe is set up, pause and start are acknowledged;
// once started it sends data packages, encoded from the GP boolean input register values that its caller sets.
package com.ur.polyscope.controllerinterface;

import com.ur.lang.IOUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This stub serves one client connection at a time, on loopback only, unlike the controller's RTDE
 * interface, which several clients can use at once. It offers only the general purpose input bit
 * registers as recipe variables, where the controller offers many more outputs and package types.
 */
public class RTDEServer {
    public static final int PORT = 30004;
    private static final int PROTOCOL_VERSION = 2;
    private static final int REQUEST_PROTOCOL_VERSION = 86;
    private static final int DATA_PACKAGE = 85;
    private static final int SETUP_OUTPUTS = 79;
    private static final int START = 83;
    private static final int PAUSE = 80;
    private static final int RECIPE_ID = 1;

    private final boolean[] inputBitRegisters = new boolean[128];
    private ServerSocket serverSocket;
    private volatile Socket client;
    private volatile boolean started;
    private volatile List<String> recipe = List.of();
    private volatile double frequency = 10;

    public void setInputBitRegister(int index, boolean value) {
        inputBitRegisters[index] = value;
    }

    public synchronized void open() throws IOException {
        if (serverSocket == null) {
            serverSocket = new ServerSocket(PORT, 1, InetAddress.getLoopbackAddress());
            daemon(this::accept, "RTDE server").start();
        }
    }

    public synchronized void close() {
        IOUtil.close(serverSocket);
        IOUtil.close(client);
        serverSocket = null;
    }

    private static Thread daemon(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }

    private void accept() {
        ServerSocket server = serverSocket;
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                client = socket;
                started = false;
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                daemon(() -> sendData(socket, out), "RTDE data").start();
                serve(new DataInputStream(socket.getInputStream()), out);
            } catch (IOException e) {
                started = false;
            }
        }
    }

    private void serve(DataInputStream in, DataOutputStream out) throws IOException {
        while (true) {
            int size = in.readUnsignedShort();
            int type = in.readUnsignedByte();
            byte[] payload = new byte[size - 3];
            in.readFully(payload);
            switch (type) {
                case REQUEST_PROTOCOL_VERSION:
                    send(out, type, new byte[] {(byte) (ByteBuffer.wrap(payload).getShort() == PROTOCOL_VERSION ? 1 : 0)});
                    break;
                case SETUP_OUTPUTS:
                    send(out, type, setUpOutputs(payload));
                    break;
                case START:
                    started = true;
                    send(out, type, new byte[] {1});
                    break;
                case PAUSE:
                    started = false;
                    send(out, type, new byte[] {1});
                    break;
                default:
                    // other packages are not served by this stand-in
            }
        }
    }

    private byte[] setUpOutputs(byte[] payload) {
        ByteBuffer buffer = ByteBuffer.wrap(payload);
        frequency = buffer.getDouble();
        List<String> names = List.of(new String(payload, 8, payload.length - 8, StandardCharsets.US_ASCII).split(","));
        List<String> types = new ArrayList<>();
        for (String name : names) {
            // The controller knows input_bit_register_X only for X from 64 to 127. This stub
            // answers BOOL for a name with any number, including 0 to 63.
            types.add(name.matches("input_bit_registers(0_to_31|32_to_63)") ? "UINT32"
                    : name.matches("input_bit_register_\\d+") ? "BOOL" : "NOT_FOUND");
        }
        boolean found = !types.contains("NOT_FOUND");
        recipe = found ? names : List.of();
        byte[] typeList = String.join(",", types).getBytes(StandardCharsets.US_ASCII);
        return ByteBuffer.allocate(1 + typeList.length).put((byte) (found ? RECIPE_ID : 0)).put(typeList).array();
    }

    private void sendData(Socket socket, DataOutputStream out) {
        try {
            while (!socket.isClosed()) {
                Thread.sleep((long) (1000 / frequency));
                if (started) {
                    send(out, DATA_PACKAGE, encodeRecipe());
                }
            }
        } catch (IOException | InterruptedException e) {
            // the connection is closed
        }
    }

    private byte[] encodeRecipe() {
        ByteBuffer buffer = ByteBuffer.allocate(1 + 4 * recipe.size()).put((byte) RECIPE_ID);
        for (String name : recipe) {
            if (name.startsWith("input_bit_registers")) {
                int first = name.endsWith("0_to_31") ? 0 : 32;
                int bits = 0;
                for (int bit = 0; bit < 32; bit++) {
                    bits |= (inputBitRegisters[first + bit] ? 1 : 0) << bit;
                }
                buffer.putInt(bits);
            } else {
                buffer.put((byte) (inputBitRegisters[Integer.parseInt(name.substring(name.lastIndexOf('_') + 1))] ? 1 : 0));
            }
        }
        return Arrays.copyOf(buffer.array(), buffer.position());
    }

    private static synchronized void send(DataOutputStream out, int type, byte[] payload) throws IOException {
        out.writeShort(3 + payload.length);
        out.writeByte(type);
        out.write(payload);
        out.flush();
    }
}
