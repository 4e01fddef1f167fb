/*
 * Queues placement requests and sends them in FIFO order on a background thread. add appends under
 * the lock and starts a thread only when none is running. run takes one request at a time and
 * encodes it as packet 42. It ends once the queue is empty, and the next add starts a new thread.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Placement requests, sent one after another by a background thread in the order added
 * (request 42: byte kind, int x, int y, int count, int id).
 */
public final class RequestQueue implements Runnable {
    private static RequestQueue instance;
    private final Vector pending = new Vector();
    private boolean running;

    public static RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    public synchronized void add(PlacementRequest request) {
        pending.addElement(request);
        // The running flag keeps at most one sender thread alive at a time.
        if (!running) {
            running = true;
            new Thread(this).start();
        }
    }

    public void run() {
        while (true) {
            PlacementRequest r;
            synchronized (this) {
                if (pending.isEmpty()) {
                    // running is cleared under the same lock as add's check. An add that arrives
                    // after this point starts a fresh thread, so its request is not stranded.
                    running = false;
                    return;
                }
                // Only the dequeue is locked; encoding and sending happen outside, so add does not
                // wait on the network.
                r = (PlacementRequest) pending.elementAt(0);
                pending.removeElementAt(0);
            }
            Packet p = new Packet(42);
            try {
                p.writer().writeByte(r.kind);
                p.writer().writeInt(r.x);
                p.writer().writeInt(r.y);
                p.writer().writeInt(r.count);
                p.writer().writeInt(r.id);
            } catch (IOException e) {
            }
            SocketManager.getInstance().send(p);
        }
    }
}
