package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.HieuNguyen;

/**
 * The in-game screen shown after login, and the sender of the in-game requests (emote 121,
 * action 122, keyed request 123, item select 124). Its left soft key opens the in-game menu: the
 * game's entries (cast, rooms, chat, farm), then the add-on's (OptionsMenu.populate).
 */
public final class BattleScreen extends BaseScreen {

    private static BattleScreen instance;

    public static Vector ropes = new Vector();
    public static int state;
    public static Portrait portrait;
    public static boolean quickMode;
    public static Account currentAccount;
    public static boolean inputEnabled = true;

    public MenuItem cancelItem;
    /* Ô đồ, số lượng từng món, danh sách đã mở khóa */
    private int[] slots = new int[16];
    private Hashtable counts = new Hashtable();
    private int[] unlocked = new int[0];
    private KeyedRecord selected;

    public static BattleScreen getInstance() {
        if (instance == null) {
            instance = new BattleScreen();
        }
        return instance;
    }

    private BattleScreen() {
        leftCommand = new MenuItem("Menu", 0);
        cancelItem = new MenuItem(Constants2.cancelLabel, new DelegateAction(this));
    }

    /* Phím mềm trái: menu trong game (mục của game rồi mục của add-on), khóa khi lệnh 92 tắt nhập */
    public final void handleCommand(int id, int arg) {
        // Id 0 comes from the "Menu" soft key. The list is rebuilt on every open, so add-on
        // entries match the current state. Nothing opens while input is disabled.
        if (id == 0 && inputEnabled && GameCanvas.canShowMenu()) {
            Vector v = new Vector();
            // These ids reach their target's onMenuAction, which by default calls
            // handleCommand(id, 0). Here 1 opens CastScreen and 2 opens ChatScreen.
            v.addElement(new MenuItem(Constants2.castEventTitle, 1, this));
            v.addElement(new MenuItem(Constants2.roomsLabel, 1, RoomScreen.getInstance()));
            v.addElement(new MenuItem(Constants2.chatLabel, 2, this));
            v.addElement(new MenuItem(Constants2.joinText, 3, RoomScreen.getInstance()));
            OptionsMenu.populate(v);
            MenuDisplay.getInstance().show(v, 0);
        } else if (id == 1) {
            CastScreen.getInstance().show();
        } else if (id == 2) {
            ChatScreen.getInstance().show();
        }
    }

    /* Nhân vật đứng đầu danh sách trên bản đồ (Canvas2.units), ở chỗ paintScene vẽ tên, tư thế thả câu */
    public final void refresh() {
        // Remove then insert keeps exactly one copy at index 0. Removing an absent player does
        // nothing, so the first call works too.
        Canvas2.units.removeElement(HieuNguyen.player);
        Canvas2.units.insertElementAt(HieuNguyen.player, 0);
        // One row above centre, where paintScene draws the name.
        HieuNguyen.player.moveTo(GameCanvas.centerX, GameCanvas.centerY - rowHeight);
        HieuNguyen.player.state = 2;
    }

    /* Dây câu được cập nhật mỗi khung hình, cả khi CastScreen đang hiện */
    public final void update() {
        // Ropes move every frame even when this screen is not current, because super.update only
        // gates input.
        for (int i = 0; i < ropes.size(); i++) {
            ((Rope) ropes.elementAt(i)).update();
        }
        super.update();
    }

    /* Gửi một yêu cầu: key (nếu có) rồi một số, kiểu int hoặc byte */
    private static void send(int type, String key, int number, boolean wide) {
        // The packet is built inside try, so an IOException while writing skips the send.
        try {
            Packet packet = new Packet(type);
            DataOutputStream out = packet.writer();
            if (key != null) {
                // A 2-byte length, then modified UTF-8. A key over 65535 encoded bytes throws and
                // nothing is sent.
                out.writeUTF(key);
            }
            if (wide) {
                out.writeInt(number);
            } else {
                // Only the low 8 bits are sent: 300 goes out as 44.
                out.writeByte(number);
            }
            SocketManager.getInstance().send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void sendEmote(int id) {
        send(121, null, id, false);
    }

    public static void performAction(byte id) {
        send(122, null, id, false);
    }

    public final void request(String key, int mode) {
        send(123, key, mode, false);
    }

    public final void selectItem(int code) {
        // The only request here that sends a 4-byte number.
        send(124, null, code, true);
    }

    public final void select(KeyedRecord record) {
        selected = record;
    }

    public static void showProfile(Profile profile) {
        GameCanvas.showMessage("ID " + profile.id + " - Cấp " + profile.level);
    }

    /* Về trạng thái ban đầu (đổi tài khoản, khởi động lại) */
    public static void reset() {
        state = 0;
        // Unlike clearState, this also drops the ropes and the selection.
        ropes.removeAllElements();
        clearSelection();
    }

    public static void clearState() {
        state = 0;
    }

    public static void clearSelection() {
        // Does nothing if the screen was never created, and does not create it.
        if (instance != null) {
            instance.selected = null;
        }
    }

    /* Quay lại màn hình trong game */
    public static void restore() {
        getInstance().show();
    }

    public static void unlock() {
        inputEnabled = true;
    }

    static void handleAction(BattleScreen owner) {
        owner.show();
    }

    public final void exit() {
        GameCanvas.showHome();
    }

    public final void setSlot(byte slot, int itemId) {
        if (slot >= 0 && slot < slots.length) {
            slots[slot] = itemId;
        }
    }

    public final void removeItem(int itemId) {
        // Keys are compared by value, so a new Integer finds the stored entry.
        counts.remove(new Integer(itemId));
    }

    public final void setCount(int itemId, byte amount) {
        // amount is a byte, so a stored count ranges from -128 to 127.
        counts.put(new Integer(itemId), new Integer(amount));
    }

    public final void onGift(int senderId, int receiverId, short msgLen, String message, int itemId, int m2, int m3, int m4) {
        // An empty message is replaced by the sender id.
        GameCanvas.showMessage(message.equals("") ? "Quà từ " + senderId : message);
    }

    public final void onGiftItem(int senderId, int receiverId, short msgLen, String message, short itemId) {
        GameCanvas.showMessage(message.equals("") ? "Quà từ " + senderId : message);
    }

    public final void setList(int[] list) {
        unlocked = list;
    }

    /* Cảnh trong game: tên và tiền của nhân vật, dưới đó các ô đồ có món và số lượng, rồi các dây câu */
    public final void paintScene(Graphics g) {
        g.setColor(0x2f5d2f);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (HieuNguyen.player != null) {
            GameCanvas.fontStyle1.drawText(g, HieuNguyen.player.name, GameCanvas.centerX, GameCanvas.centerY - rowHeight, 2);
            // currencies may be missing before the login data arrives; only the first is shown.
            if (HieuNguyen.player.currencies != null && HieuNguyen.player.currencies.length > 0) {
                GameCanvas.fontStyle0.drawText(g, GameCanvas.formatNumber(HieuNguyen.player.currencies[0]), GameCanvas.centerX, GameCanvas.centerY, 2);
            }
        }
        int y = GameCanvas.centerY + rowHeight;
        for (int i = 0; i < slots.length; i++) {
            // 0 marks an empty slot. Rows are drawn only for filled slots, so the list packs
            // upward.
            if (slots[i] != 0) {
                Object count = counts.get(new Integer(slots[i]));
                // An item with no count shows "x0".
                GameCanvas.fontStyle0.drawText(g, slots[i] + " x" + (count == null ? "0" : count.toString()), GameCanvas.centerX, y, 2);
                y += rowHeight;
            }
        }
        for (int i = 0; i < ropes.size(); i++) {
            ((Rope) ropes.elementAt(i)).paint(g);
        }
    }

    public final void paint(Graphics g) {
        // The scene is drawn first so the soft-key bar sits on top.
        paintScene(g);
        super.paint(g);
    }
}
