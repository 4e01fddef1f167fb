// Stand-in game server: not the real one. It keeps no game rules. It listens on 127.0.0.1 only,
// prints every frame it gets, answers login (120) and farm (76) requests, and sends the frames the
// script files list. Run: java stubs/server/GameServer.java [port] [dataFile] [scriptFile...]
// Frame, both ways: byte type, int length, payload (DataOutputStream). See README.md beside it.
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

/**
 * A loopback server that gives each connection its own reader thread plus one thread per script
 * file. The reader logs each frame, answers login and farm requests, and then records the frame
 * type. Scripts send frames and use those recorded types to wait for client requests. The data
 * file lines in farm and the script lines are read once in main, shared by all clients and only
 * read afterwards.
 */
public class GameServer {
    /** Request layouts (client -> server) used to print fields: b byte, s short, i int, z boolean, u UTF, n byte count + bytes. */
    static final Map<Integer, String> REQUESTS = new HashMap<>();
    static {
        // Each entry is "TYPE name field...", and each field is a one-letter kind, a colon and a
        // name. describe splits the part after the number on blanks and takes the first word as
        // the name.
        String[] t = {
            "20 purchase s:key", "21 open i:id i:arg",
            "30 roomList", "31 leaveRoom", "32 joinRoom b:roomId",
            "40 sendItem i:targetId b:value u:text", "41 logout i:userId", "42 place b:kind i:x i:y i:count i:id",
            "43 request s:serverId", "44 accept i:value", "45 serverRequest b:mode s:slot",
            "50 harvest i:id", "51 setTab i:tab", "52 config b:index s:v1 s:v2 s:v3 s:v4 s:v5",
            "53 saveProfile u:name u:first u:second", "54 feature i:feature z:on",
            "76 openFarm i:userId", "82 castStart", "83 castFinish", "85 fullCare", "86 castAt",
            "89 castInputs n:inputs",
            "100 useItem i:board i:target i:item", "101 harvestPlot i:board i:index i:unused",
            "102 buy s:id b:qty b:currency", "103 remove i:board i:id i:unused",
            "104 clearPlot i:board i:index i:value", "105 move i:board i:unit i:slot",
            "106 buyUnit s:type b:currency",
            "110 enterArea i:areaId i:arg", "111 invUseItem i:itemId i:a i:b", "112 invUseEntry u:entry",
            "120 login u:account u:password u:deviceId", "121 emote b:id", "122 action b:id",
            "123 request u:key b:mode", "124 selectItem i:itemCode", "65 sound b:key",
        };
        for (String s : t) {
            // Each entry needs a space: indexOf would give -1, substring would throw and the class
            // would fail to load.
            int sp = s.indexOf(' ');
            REQUESTS.put(Integer.parseInt(s.substring(0, sp)), s.substring(sp + 1));
        }
    }

    /**
     * This stays empty when no data file is named and the default path is absent, and farmPayload
     * then sends its built-in defaults. The file is read only at startup, so edits need a restart.
     */
    static List<String> farm = new ArrayList<>();
    /**
     * Holds one list of lines per script file, and every script restarts from its top for each new
     * connection.
     */
    static List<List<String>> scripts = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        // Port 0 lets the system choose a free port, which the startup message then prints.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 19000;
        if (args.length > 1) {
            // A data file named here must exist or main stops, while the default path is loaded
            // only if it exists.
            farm = Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8);
        } else {
            Path p = Paths.get("stubs/server/farm.txt");
            if (Files.exists(p)) {
                farm = Files.readAllLines(p, StandardCharsets.UTF_8);
            }
        }
        for (int i = 2; i < args.length; i++) {
            scripts.add(Files.readAllLines(Paths.get(args[i]), StandardCharsets.UTF_8));
        }
        // With a backlog of 10 and a loopback bind, only processes on this machine can connect.
        ServerSocket server = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
        System.out.println("stand-in game server on 127.0.0.1:" + server.getLocalPort());
        while (true) {
            Socket s = server.accept();
            // The accept loop never ends, and each connection runs on a thread of its own.
            new Thread(new Client(s)).start();
        }
    }

    static final class Client implements Runnable {
        final Socket socket;
        /**
         * The reader thread and every script thread write here, which is why send is synchronized.
         */
        final DataOutputStream out;
        /**
         * The type of every frame read, in order of arrival, kept for the whole connection. The
         * list is guarded by its own monitor, which also carries the wake-ups for scripts waiting
         * in runScript.
         */
        final List<Integer> received = new ArrayList<>();

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        public void run() {
            System.out.println("client connected " + socket.getRemoteSocketAddress());
            // The scripts start before the first frame is read, so a script that begins with send
            // writes right away, before the client has asked for anything.
            for (List<String> script : scripts) {
                Thread scripter = new Thread(() -> runScript(script));
                scripter.setDaemon(true);
                scripter.start();
            }
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
                while (true) {
                    int type = in.readByte();
                    int len = in.readInt();
                    byte[] payload = new byte[len];
                    // readFully waits until the whole payload is in, even when a frame comes in
                    // several TCP segments.
                    in.readFully(payload);
                    System.out.println("<- " + describe(type, payload));
                    // The type is recorded only after the answer is written, so "after 120" in a
                    // script goes on only once the login reply has gone out.
                    answer(type, payload);
                    synchronized (received) {
                        received.add(type);
                        received.notifyAll();
                    }
                }
            } catch (EOFException e) {
                System.out.println("client closed");
            } catch (IOException e) {
                System.out.println("client error: " + e);
            }
        }

        /**
         * Only types 120 and 76 get a reply, and all other frames are only logged. For login only
         * the account is read, and the password and device id are ignored.
         */
        void answer(int type, byte[] payload) throws IOException {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
            if (type == 120) {
                String account = in.readUTF();
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(b);
                // With an empty account the status byte is 0 and a message follows. Otherwise the
                // status is 1 and fixed fields follow. For account "a" the payload is
                // 1+4+3+12+2+10 = 32 bytes.
                if (account.isEmpty()) {
                    d.writeByte(0);
                    d.writeUTF("Sai tai khoan");
                } else {
                    d.writeByte(1);
                    d.writeInt(2000001001);
                    d.writeUTF(account);
                    d.writeInt(1000);
                    d.writeInt(0);
                    d.writeInt(50);
                    d.writeByte(0);
                    // The count byte 5 matches the five shorts, 1 to 5, that the loop writes.
                    d.writeByte(5);
                    for (int i = 1; i <= 5; i++) {
                        d.writeShort(i);
                    }
                }
                send(120, b.toByteArray());
            } else if (type == 76) {
                // A farm request always gets the data as read from the file, and progress 100
                // comes only from a script line "farm TYPE done".
                send(76, farmPayload(false));
            }
        }

        /**
         * Locking the Client keeps the header and payload of one frame together when several
         * threads send. For example, send(76, three bytes) writes 1+4+3 = 8 bytes.
         */
        synchronized void send(int type, byte[] payload) throws IOException {
            out.writeByte(type);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
            System.out.println("-> " + type + " len " + payload.length + " " + hex(payload));
        }

        /** Script lines: sleep MS | after TYPE | farm TYPE [done] | send TYPE field... Each script waits on its own. */
        void runScript(List<String> script) {
            // Counts the frames of each type this script has already waited for, so two "after 50"
            // lines need two separate 50 frames. Frames that came before the script reached the
            // line count too, because received keeps the whole history.
            List<Integer> used = new ArrayList<>();
            try {
                for (String raw : script) {
                    String line = raw.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    List<String> tok = tokens(line);
                    // A line with too few tokens throws here and is caught below, and the lines
                    // before it have already been sent.
                    String cmd = tok.get(0);
                    if (cmd.equals("sleep")) {
                        Thread.sleep(Long.parseLong(tok.get(1)));
                    } else if (cmd.equals("after")) {
                        int want = Integer.parseInt(tok.get(1));
                        synchronized (received) {
                            while (Collections.frequency(received, want) <= Collections.frequency(used, want)) {
                                // wait releases the monitor, and the loop checks again because
                                // notifyAll comes for every frame of any type.
                                received.wait();
                            }
                            used.add(want);
                        }
                    } else if (cmd.equals("farm")) {
                        // The type is free, so "farm 77 done" sends the farm layout as type 77
                        // with all progress set to 100.
                        send(Integer.parseInt(tok.get(1)), farmPayload(tok.size() > 2 && tok.get(2).equals("done")));
                    } else if (cmd.equals("send")) {
                        send(Integer.parseInt(tok.get(1)), fields(tok.subList(2, tok.size())));
                    } else {
                        System.out.println("script: unknown line " + line);
                    }
                }
            } catch (Exception e) {
                System.out.println("script stopped: " + e);
            }
        }
    }

    /** Script fields: b:N s:N i:N z:true u:"text" x:HEX. */
    static byte[] fields(List<String> tok) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        for (String t : tok) {
            // The first two characters, such as "b:", are dropped without being checked, so the
            // value starts at the third character.
            String v = t.substring(2);
            switch (t.charAt(0)) {
                // writeByte keeps the low 8 bits: b:200 writes c8 and b:300 writes 2c.
                case 'b': d.writeByte(Integer.parseInt(v)); break;
                case 's': d.writeShort(Integer.parseInt(v)); break;
                case 'i': d.writeInt(Integer.parseInt(v)); break;
                case 'z': d.writeBoolean(Boolean.parseBoolean(v)); break;
                // The quotes were removed by tokens, so u:"" gives an empty string, written as its
                // 2-byte length 0.
                case 'u': d.writeUTF(v); break;
                // The value is read as hex pairs, and a last odd digit is skipped: x:abc writes
                // only the byte ab.
                case 'x': for (int i = 0; i + 1 < v.length(); i += 2) d.writeByte(Integer.parseInt(v.substring(i, i + 2), 16)); break;
                // The exception ends the whole script in runScript.
                default: throw new IOException("bad field " + t);
            }
        }
        return b.toByteArray();
    }

    /** Splits on blanks; "..." keeps blanks (u:"two words"). */
    static List<String> tokens(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                // Quote marks toggle the mode and are dropped, and an unclosed quote keeps the
                // rest of the line in one token.
                quoted = !quoted;
            } else if (c == ' ' && !quoted) {
                // Only spaces split, so tabs stay inside tokens and repeated spaces give no empty
                // tokens.
                if (cur.length() > 0) out.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        if (cur.length() > 0) out.add(cur.toString());
        return out;
    }

    /** The farm of the data file in the layout of README.md (commands 76/77); done sets unit and event progress to 100. */
    static byte[] farmPayload(boolean done) throws IOException {
        // These defaults, board 1000 at level 1 on a 1x1 map of tile 34, hold when the file has no
        // board or map line. If a line comes more than once, the last one wins.
        int boardId = 1000, level = 1, cols = 1, rows = 1, tile = 34;
        List<String[]> plots = new ArrayList<>(), units = new ArrayList<>(), events = new ArrayList<>();
        List<String[]> stock = new ArrayList<>(), items = new ArrayList<>();
        for (String raw : farm) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            // The fields a line must carry, counting the keyword: plot 12, unit 8, event 5, item 3
            // and stock 3.
            String[] f = line.split("\\s+");
            switch (f[0]) {
                case "board": boardId = Integer.parseInt(f[1]); level = Integer.parseInt(f[2]); break;
                case "map": cols = Integer.parseInt(f[1]); rows = Integer.parseInt(f[2]); tile = Integer.parseInt(f[3]); break;
                case "plot": plots.add(f); break;
                case "unit": units.add(f); break;
                case "event": events.add(f); break;
                // The split stops at four parts so the name keeps its blanks. "stock 7 3 Red Hat"
                // is written as short 7, then "Red Hat", then int 3.
                case "stock": stock.add(line.split("\\s+", 4)); break;
                case "item": items.add(f); break;
                default: System.out.println("farm.txt: unknown line " + line);
            }
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeInt(boardId);
        d.writeByte(level);
        d.writeByte(cols);
        d.writeByte(rows);
        // Every cell gets the same tile, so a 3 by 2 map writes six shorts.
        for (int i = 0; i < cols * rows; i++) d.writeShort(tile);
        // Plots, units and events are counted in one byte each, while stock and items further down
        // are counted in shorts.
        d.writeByte(plots.size());
        for (String[] f : plots) {
            d.writeByte(Integer.parseInt(f[1]));
            d.writeByte(Integer.parseInt(f[2]));
            d.writeShort(Integer.parseInt(f[3]));
            d.writeByte(Integer.parseInt(f[4]));
            d.writeShort(Integer.parseInt(f[5]));
            d.writeInt(Integer.parseInt(f[6]));
            d.writeByte(Integer.parseInt(f[7]));
            d.writeByte(Integer.parseInt(f[8]));
            d.writeByte(Integer.parseInt(f[9]));
            d.writeBoolean(Boolean.parseBoolean(f[10]));
            d.writeBoolean(Boolean.parseBoolean(f[11]));
        }
        d.writeByte(units.size());
        for (String[] f : units) {
            d.writeInt(Integer.parseInt(f[1]));
            d.writeShort(Integer.parseInt(f[2]));
            d.writeByte(Integer.parseInt(f[3]));
            // With done set, the progress field from the file is replaced by 100, and the same
            // happens for events below.
            d.writeByte(done ? 100 : Integer.parseInt(f[4]));
            d.writeInt(Integer.parseInt(f[5]));
            d.writeBoolean(Boolean.parseBoolean(f[6]));
            d.writeBoolean(Boolean.parseBoolean(f[7]));
        }
        d.writeByte(events.size());
        for (String[] f : events) {
            d.writeInt(Integer.parseInt(f[1]));
            d.writeShort(Integer.parseInt(f[2]));
            d.writeInt(Integer.parseInt(f[3]));
            d.writeByte(done ? 100 : Integer.parseInt(f[4]));
        }
        d.writeShort(stock.size());
        for (String[] f : stock) {
            d.writeShort(Integer.parseInt(f[1]));
            // A stock line without a name is sent with an empty string.
            d.writeUTF(f.length > 3 ? f[3] : "");
            d.writeInt(Integer.parseInt(f[2]));
        }
        d.writeShort(items.size());
        for (String[] f : items) {
            d.writeShort(Integer.parseInt(f[1]));
            d.writeInt(Integer.parseInt(f[2]));
        }
        return b.toByteArray();
    }

    /** "type name field=value ... [hex]" for a request; unknown types and leftovers as hex. */
    static String describe(int type, byte[] payload) {
        StringBuilder s = new StringBuilder().append(type);
        // A type missing from REQUESTS is shown only as its number, length and hex.
        String layout = REQUESTS.get(type);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        if (layout != null) {
            String[] parts = layout.split(" ");
            s.append(' ').append(parts[0]);
            try {
                for (int i = 1; i < parts.length; i++) {
                    String name = parts[i].substring(2);
                    s.append(' ').append(name).append('=');
                    // Fields are read in layout order. For example, type 51 with payload 00000002
                    // shows as "51 setTab tab=2 len 4 [00000002]".
                    switch (parts[i].charAt(0)) {
                        case 'b': s.append(in.readByte()); break;
                        case 's': s.append(in.readShort()); break;
                        case 'i': s.append(in.readInt()); break;
                        case 'z': s.append(in.readBoolean()); break;
                        case 'u': s.append('"').append(in.readUTF()).append('"'); break;
                        // n reads a count byte and then that many bytes.
                        case 'n': byte[] a = new byte[in.readByte()]; in.readFully(a); s.append(Arrays.toString(a)); break;
                    }
                }
            } catch (IOException e) {
                // If the payload ends early, the fields after that point are left out. Extra bytes
                // after the layout are not marked, but they appear in the hex.
                s.append(" (short payload)");
            }
        }
        return s.append(" len ").append(payload.length).append(" [").append(hex(payload)).append(']').toString();
    }

    static String hex(byte[] a) {
        StringBuilder s = new StringBuilder();
        // Masking with 0xff makes a negative byte print as two digits, so -1 shows as ff.
        for (byte x : a) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }
}
