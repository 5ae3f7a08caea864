// Stand-in for the MQTT broker behind MQTTService (a server that commands devices): minimal MQTT
// 3.1.1 over a socket on this machine (CONNECT, PUBLISH at QoS 0 and 1, PINGREQ, DISCONNECT),
// reached through the "xin.mqtt" setting; it keeps every message it receives for tests to read.
package standin.mqtt;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

public class StandInBroker {
    static final Logger LOG = Logger.getLogger("standin.mqtt");

    /** One message as published: its topic and payload text. */
    public static class Message {
        public final String topic;
        public final String payload;

        Message(String topic, String payload) {
            this.topic = topic;
            this.payload = payload;
        }
    }

    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final List<Message> received = new CopyOnWriteArrayList<>();

    private StandInBroker() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts a broker on a free port of this machine and points the app at it ("xin.mqtt"). */
    public static StandInBroker start() {
        try {
            StandInBroker broker = new StandInBroker();
            Thread accept = new Thread(broker::accept, "standin-mqtt");
            accept.setDaemon(true);
            accept.start();
            System.setProperty("xin.mqtt", "tcp://127.0.0.1:" + broker.server.getLocalPort());
            return broker;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<Message> received() {
        return received;
    }

    public void stop() {
        System.clearProperty("xin.mqtt");
        try {
            server.close();
            for (Socket socket : clients) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                clients.add(socket);
                Thread session = new Thread(() -> serve(socket), "standin-mqtt-client");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            boolean connected = false;
            while (true) {
                int header = in.read();
                if (header < 0) {
                    return;
                }
                byte[] body = new byte[remainingLength(in)];
                in.readFully(body);
                int type = header >> 4;
                if (type == 1) { // CONNECT: protocol name "MQTT", level 4 (3.1.1)
                    int nameLength = ((body[0] & 0xff) << 8) | (body[1] & 0xff);
                    String name = new String(body, 2, nameLength, StandardCharsets.UTF_8);
                    // Only the protocol name and level are checked here. Unlike an MQTT 3.1.1
                    // broker, this stub ignores the connect flags, client id, credentials and
                    // keep-alive, so it never times out a silent client.
                    connected = name.equals("MQTT") && body[2 + nameLength] == 4;
                    out.write(new byte[]{0x20, 2, 0, (byte) (connected ? 0 : 1)});
                    if (!connected) {
                        return;
                    }
                } else if (!connected) {
                    return; // anything before CONNECT closes the connection
                } else if (type == 3) { // PUBLISH
                    int qos = (header >> 1) & 3;
                    int topicLength = ((body[0] & 0xff) << 8) | (body[1] & 0xff);
                    String topic = new String(body, 2, topicLength, StandardCharsets.UTF_8);
                    int at = 2 + topicLength + (qos > 0 ? 2 : 0);
                    String payload = new String(body, at, body.length - at, StandardCharsets.UTF_8);
                    // Messages are only recorded. Unlike a real broker, this stub passes none of
                    // them on to subscribers, answers SUBSCRIBE with no SUBACK and answers QoS 2
                    // with no PUBREC.
                    received.add(new Message(topic, payload));
                    LOG.info("PUBLISH " + topic + " " + payload);
                    if (qos == 1) { // PUBACK with the packet id
                        out.write(new byte[]{0x40, 2, body[2 + topicLength], body[3 + topicLength]});
                    }
                } else if (type == 12) { // PINGREQ
                    out.write(new byte[]{(byte) 0xd0, 0});
                } else if (type == 14) { // DISCONNECT
                    return;
                }
                out.flush();
            }
        } catch (IOException e) {
            LOG.info("client gone: " + e);
        } finally {
            clients.remove(socket);
        }
    }

    private static int remainingLength(DataInputStream in) throws IOException {
        int value = 0;
        int shift = 0;
        int digit;
        do {
            // MQTT allows at most four length bytes, but this loop reads as many continuation
            // bytes as the stream sends.
            digit = in.readUnsignedByte();
            value |= (digit & 0x7f) << shift;
            shift += 7;
        } while ((digit & 0x80) != 0);
        return value;
    }
}
