package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The game socket. Frame layout both ways: byte type, int length, payload (DataOutputStream).
 * A reader thread hands each incoming frame to Session.listener and ScreenRouter.packetHandler.
 */
public final class SocketManager implements Runnable {
    private static SocketManager instance;
    /**
     * Connection, streams and reader belong to one connect; close clears all three.
     */
    private StreamConnection connection;
    private DataInputStream in;
    private DataOutputStream out;
    private Thread reader;
    /**
     * Volatile because the reader thread and send read it while another thread may close.
     */
    private volatile boolean connected;

    public static SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Opens url (socket://host:port) and starts the reader; on failure stays disconnected.
     */
    public synchronized void connect(String url) {
        // Closes any previous connection first; its reader then sees a different stream and stops.
        close();
        try {
            connection = (StreamConnection) Connector.open(url);
            in = connection.openDataInputStream();
            out = connection.openDataOutputStream();
            // Set before the reader starts, because run's loop exits at once while this is false.
            connected = true;
            // A reader of the old connection may still be ending: this one reads the new stream.
            (reader = new Thread(this)).start();
        } catch (Exception e) {
            e.printStackTrace();
            // Resets the fields left by a partial open, so send drops frames.
            close();
        }
    }

    /**
     * Called on every GameCanvas.startThread: restarts the reader if a connection is open and the
     * reader is not running. Does nothing otherwise.
     */
    public synchronized void open() {
        // Restarts only a dead reader on a live connection, so two readers never share one stream.
        if (connected && (reader == null || !reader.isAlive())) {
            reader = new Thread(this);
            reader.start();
        }
    }

    /** Writes one frame; dropped silently when not connected. */
    public void send(Packet p) {
        // Local copy: a concurrent close may null out, but this frame uses the stream it checked.
        DataOutputStream o = out;
        if (!connected || o == null) {
            return;
        }
        byte[] payload = p.payload();
        try {
            // Locks the stream, not this object, so frames from several threads never interleave.
            synchronized (o) {
                o.writeByte(p.type);
                // Length prefix counts payload bytes only, not the type byte or this int.
                o.writeInt(payload.length);
                o.write(payload);
                o.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any write failure ends the whole connection, not just this frame.
            close();
        }
    }

    public synchronized void close() {
        // Cleared first so the reader loop and send stop before the streams close.
        connected = false;
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
        }
        in = null;
        out = null;
        connection = null;
    }

    public void run() {
        // Captures its own stream; once connect installs a new one, this loop ends.
        DataInputStream input = in;
        try {
            while (connected && input == in) {
                int type = input.readByte();
                int length = input.readInt();
                // A negative length ends reading; new byte[] with it would throw.
                if (length < 0) {
                    break;
                }
                byte[] payload = new byte[length];
                // Blocks until the whole payload has arrived; end of stream throws and ends the
                // loop.
                input.readFully(payload);
                dispatch(type, payload);
            }
        } catch (IOException e) {
        }
        // Only the reader of the current stream closes it, so an old reader leaves a newer
        // connection open.
        if (input == in) {
            close();
        }
    }

    /** Each handler gets its own Packet, so each reads from the payload's start. */
    private static void dispatch(int type, byte[] payload) {
        // Runs on the reader thread; a RuntimeException from the first listener skips the second.
        try {
            PacketListener listener = Session.getInstance().listener;
            if (listener != null) {
                listener.onPacket(new Packet(type, payload));
            }
            listener = ScreenRouter.getInstance().packetHandler;
            if (listener != null) {
                listener.onPacket(new Packet(type, payload));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
