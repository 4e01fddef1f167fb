package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.HieuNguyen;

/**
 * The login screen and first screen: account and password rows. "Đăng nhập" opens the server list
 * (LevelSelectScreen); choosing a server there calls start(), which connects and sends the login
 * request (type 120: UTF account, UTF password, UTF device id). The reply is handled in
 * PacketHandler.
 */
public final class DeviceInfo extends BaseScreen implements Action, Runnable {

    public static DeviceInfo instance;
    public static boolean expanded;

    /* Tài khoản và mật khẩu đang nhập */
    public LoginField accountField = new LoginField();
    public LoginField passwordField = new LoginField();
    /* Tài khoản và mật khẩu của lần đăng nhập trước */
    public String fallbackName = "";
    public String fallbackPassword = "";
    public long startTime;
    public MenuItem softKey;
    public int current;
    public int initial;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    private DeviceInfo() {
        leftCommand = new MenuItem("Đăng nhập", 0);
        centerCommand = new MenuItem("Sửa", 1);
        rightCommand = new MenuItem("Thoát", 2);
    }

    public static String getDeviceId() {
        String id = System.getProperty("microedition.platform");
        return id == null ? "" : id;
    }

    /**
     * 0 shows the server list, 1 edits the selected row, 2 quits after the exit cleanup (ExitAction).
     */
    public final void handleCommand(int id, int arg) {
        switch (id) {
            case 0:
                LevelSelectScreen.getInstance().show();
                return;
            case 1:
                if (cursor == 0) {
                    GameCanvas.pageManager.showInput("Tài khoản", this, 0);
                } else {
                    GameCanvas.pageManager.showInput("Mật khẩu", this, 0);
                }
                return;
            case 2:
                new ExitAction().execute();
                HieuNguyen.instance.notifyDestroyed();
                return;
        }
    }

    /* Nhập xong: ghi vào dòng đang chọn */
    public final void execute() {
        String text = GameCanvas.pageManager.getInput();
        if (cursor == 0) {
            accountField.set(text);
        } else {
            passwordField.set(text);
        }
    }

    /**
     * Logs out: the fields are cleared (the last login stays in fallbackName/fallbackPassword).
     */
    public final void reset() {
        accountField.set("");
        passwordField.set("");
        cursor = 0;
        current = initial;
        expanded = false;
    }

    /**
     * Connects to the server chosen in LevelSelectScreen and sends the login request, on its own
     * thread. An empty account falls back to the last one used.
     */
    public final void start() {
        new Thread(this).start();
    }

    public final void run() {
        String name = accountField.getText();
        String password = passwordField.getText();
        if (name.equals("")) {
            name = fallbackName;
            password = fallbackPassword;
        }
        fallbackName = name;
        fallbackPassword = password;
        GameCanvas.connect();
        if (!SocketManager.getInstance().isConnected()) {
            GameCanvas.showMessage("Không kết nối được máy chủ");
            return;
        }
        try {
            Packet packet = new Packet(120);
            DataOutputStream out = packet.writer();
            out.writeUTF(name);
            out.writeUTF(password);
            out.writeUTF(getDeviceId());
            SocketManager.getInstance().send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void update() {
        // Phím 2 và 8 chuyển giữa hai dòng
        if (GameCanvas.consumeKey(2) || GameCanvas.consumeKey(8)) {
            cursor = 1 - cursor;
        }
        super.update();
    }

    public final void handlePointer(int x, int y) {
        int row = (y - rowTop()) / rowHeight;
        if (row == 0 || row == 1) {
            cursor = row;
            handleCommand(1, 0);
            return;
        }
        super.handlePointer(x, y);
    }

    private static int rowTop() {
        return GameCanvas.centerY - 20;
    }

    public final void paint(Graphics g) {
        g.setColor(0x1b3a57);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.fontStyle1.drawText(g, "Đăng nhập", GameCanvas.centerX, rowTop() - 2 * rowHeight, 2);
        String hidden = "";
        for (int i = passwordField.getText().length(); i > 0; --i) {
            hidden = hidden + "*";
        }
        String[] rows = {"Tài khoản: " + accountField.getText(), "Mật khẩu: " + hidden};
        for (int i = 0; i < 2; ++i) {
            int y = rowTop() + i * rowHeight;
            if (i == cursor) {
                GameCanvas.renderer.drawHighlight(g, 8, y, GameCanvas.screenWidth - 16, rowHeight);
            }
            GameCanvas.fontStyle0.drawText(g, rows[i], 12, y + (rowHeight - GameCanvas.fontStyle0.getLineHeight()) / 2, 0);
        }
        super.paint(g);
    }
}
