package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One network frame (type + payload). Incoming packets are read with reader(), outgoing ones are
 * written with writer() and sent by SocketManager.send.
 */
public final class Packet {
    public int type;
    private DataInputStream in;
    private ByteArrayOutputStream out;
    private DataOutputStream writer;

    public Packet(int type) {
        this.type = type;
    }

    Packet(int type, byte[] payload) {
        this.type = type;
        this.in = new DataInputStream(new ByteArrayInputStream(payload));
    }

    /**
     * Same stream, same position on every call, so fields are read with successive calls.
     */
    public DataInputStream reader() {
        // On a packet built for sending, this reads a snapshot of the bytes written so far.
        if (in == null) {
            in = new DataInputStream(new ByteArrayInputStream(payload()));
        }
        return in;
    }

    public DataOutputStream writer() {
        if (writer == null) {
            out = new ByteArrayOutputStream();
            writer = new DataOutputStream(out);
        }
        return writer;
    }

    /** Bytes written so far through writer(); empty when nothing was written. */
    byte[] payload() {
        // Each call returns a fresh copy of the buffer.
        return out == null ? new byte[0] : out.toByteArray();
    }
}
