package main;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.DeviceInfo;
import unnamed.MenuScreen;
import unnamed.PacketHandler;
import unnamed.ResourceLoader;
import unnamed.Session;
import unnamed.SettingsStore;
import unnamed.Unit;

/**
 * The one MIDlet. The first startApp builds the canvas, shows the login screen (DeviceInfo),
 * starts the game loop and then the licence check.
 */
public final class HieuNguyen extends MIDlet {

    public static HieuNguyen instance;
    /* Nhân vật và phiên đăng nhập, điền khi máy chủ trả lời đăng nhập */
    public static Unit player;
    public static Session session;

    /* Bảng máy chủ [vùng][nhóm][...]: levelNames[r][g][0] là tên nhóm, [k>=1] là tên máy chủ */
    public static String[][][] levelNames = {{{"Nhóm 1", "Máy chủ 1"}}};
    public static String[][][] levelCodes = {{{"127.0.0.1"}}};
    public static int[][][] levelNumbers = {{{19000}}};
    /* Nguồn danh sách máy chủ (lệnh Cập nhật), thử lần lượt */
    public static String[][] dataSources = {{"http://127.0.0.1:8000/list.txt"}};
    public static int updateState;

    public static String recordName = "items";
    public static String contact = "";
    public static String primaryCode;
    public static int gameState;

    public int mode;
    public int[] time = new int[3];
    public int timeFormat = -1;

    private GameCanvas canvas;

    protected final void startApp() {
        // startApp runs again when the app resumes after pauseApp. This check makes the setup run
        // only once, so a resume neither rebuilds the screens nor starts a second game loop.
        if (canvas != null) {
            return;
        }
        instance = this;
        MenuScreen.initStrings();
        canvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        SettingsStore.getInstance().load();
        PacketHandler.register();
        DeviceInfo.getInstance().show();
        canvas.startThread();
        // Kiểm tra bản quyền: chạy sau khi canvas đã có
        new Thread(new ResourceLoader()).start();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    /**
     * Reads the whole text at an http URL as UTF-8; null on any failure or a status other than 200.
     */
    public static String loadData(String url) {
        HttpConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpConnection) Connector.open(url);
            // Only status 200 is accepted, so any other status, redirects included, gives null.
            if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            in = conn.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int n;
            // Reads until end of stream in 512-byte chunks, so a body with no known length is
            // still read whole.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decodes only after every byte is in, so a multi-byte UTF-8 character split across
            // two reads still decodes correctly.
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // Closes the stream before the connection. A failing close is ignored and does not
            // change the value already returned.
            try {
                if (in != null) {
                    in.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends an SMS: text is "address|message" (address like sms://number); the send runs on its
     * own thread and ends in SmsSender's message.
     */
    public static void sendSms(String text) {
        int bar = text.indexOf('|');
        if (bar < 0) {
            return;
        }
        new Thread(new SmsSender(text.substring(0, bar), text.substring(bar + 1))).start();
    }

    /* Mở địa chỉ bằng trình duyệt / ứng dụng của máy */
    public static void open(String address) {
        try {
            // instance is set by startApp, so this works only after the app has started. A failure
            // is only printed.
            instance.platformRequest(address);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}
