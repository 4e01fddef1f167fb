/*
 * Runs the game's single full-screen MIDP canvas. The constructor sizes the screen, builds the
 * eight text styles and the shared managers, and detects the handset family; run() then drives a
 * fixed loop that updates state and repaints. Key and pointer callbacks only record input in the
 * static keyDown, keyHeld and keyUpState arrays and pointer fields, or forward key codes to the
 * topmost of modalScreen, popupScreen, the tutorial or currentScreen. While transitionState is 0
 * the loop freezes game logic and paint shows a closed curtain with a spinner until hideLoading
 * opens it. Static helpers queue ticker messages and floating sprites, build dialogs through
 * dialogManager, and format times and numbers.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import unnamed.Action;
import unnamed.BaseScreen;
import unnamed.BattleScreen;
import unnamed.ByteCodec;
import unnamed.Camera;
import unnamed.Canvas2;
import unnamed.Constants2;
import unnamed.CreditsScreen;
import unnamed.DefaultRenderer;
import unnamed.DeviceInfo;
import unnamed.DialogManager;
import unnamed.EffectLayer;
import unnamed.FloatingText;
import unnamed.FontRenderer;
import unnamed.Features;
import unnamed.FriendListScreen;
import unnamed.GameConfig;
import unnamed.HarvestController;
import unnamed.HelpScreen;
import unnamed.InfoScreen;
import unnamed.InputState;
import unnamed.ItemCatalog;
import unnamed.ItemLookup;
import unnamed.LevelSelectScreen;
import unnamed.MapScreen;
import unnamed.MenuDisplay;
import unnamed.MenuItem;
import unnamed.MenuScreen;
import unnamed.MenuState;
import unnamed.Message;
import unnamed.ModalScreen;
import unnamed.NewsScreen;
import unnamed.OverlayPanel;
import unnamed.OverlayRenderer;
import unnamed.PageManager;
import unnamed.PanelScreen;
import unnamed.Overlay;
import unnamed.PlayerData;
import unnamed.Point;
import unnamed.PopupScreen;
import unnamed.ProfileScreen;
import unnamed.ResourceLoader;
import unnamed.ResultScreen;
import unnamed.RoomScreen;
import unnamed.Scaling;
import unnamed.Scroller;
import unnamed.SettingsForm;
import unnamed.ShopScreen;
import unnamed.SocketManager;
import unnamed.TextRenderer;
import unnamed.TutorialScreen;
import unnamed.UiRenderer;
import unnamed.Updatable;
import unnamed.WorldScreen;
import unnamed.ChatScreen;
import unnamed.AssetLoader;

/**
 * Most state is static, and the constructor stores itself in instance, which static helpers such
 * as showLoading read.
 */
public final class GameCanvas extends Canvas implements Runnable, CommandListener {
    public static GameCanvas instance;
    /**
     * Loop condition of run(); it is set when the loop starts.
     */
    private static boolean running;

    /**
     * Press flags indexed by slot: 2 up, 4 left, 6 right, 8 down, 5 select, 10 star, 11 pound, 12
     * left soft key and 13 right soft key. A flag stays set until consumeKey or clearKeyDown
     * resets it, so each press is seen once.
     */
    public static boolean[] keyDown = new boolean[14];
    /**
     * Set on release for the same slots; only clearKeyUp clears these flags.
     */
    public static boolean[] keyUpState = new boolean[14];
    /**
     * True while a key counts as down. On isNokia and BlackBerry handsets the four arrows are not
     * cleared on release; run() times them out from keyTimestamps instead.
     */
    public static boolean[] keyHeld = new boolean[14];

    /**
     * pointerDown stays true from press to release. pointerPressed and pointerReleased are pulses
     * that run() resets after each update pass, except while transitionState is 0.
     */
    public static boolean pointerDown;
    public static boolean pointerReleased;
    public static boolean pointerPressed;
    public static int pointerX;
    public static int pointerY;
    /**
     * Position of the last press, kept through the drag so that dragDeltaX and dragDeltaY measure
     * from it.
     */
    public static int pressX;
    public static int pressY;
    /**
     * Counts frames; run() wraps it to 0 above 10000 and uses it to schedule cache cleanup every
     * 20 frames.
     */
    public static int frameCounter;
    public static int screenWidth=  0;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    /**
     * Height that resetClip uses for the clip rectangle; the constructor and updateLayout set it
     * equal to screenHeight.
     */
    public static int viewHeight;
    /**
     * True only when the FIRE game action maps to key code -20; arrows and fire are then read
     * through getGameAction instead of raw codes.
     */
    private static boolean hasGameActionKeys;
    public static BaseScreen currentScreen;
    public static DialogManager dialogManager;
    public static Overlay overlay;
    public static PageManager pageManager;
    public static ModalScreen modalScreen;
    /**
     * Time in tenths of a second after which run() releases a held arrow: 5 for platforms starting
     * with RIM, 1 for BlackBerry, 2 for NX.
     */
    private static int keyRepeatDelay;
    public static Canvas2 menuBackground;
    public static Scroller scroller;
    public static OverlayPanel overlayPanel;
    public static PopupScreen popupScreen;
    /**
     * Objects that run() updates every frame and that paint draws after the current screen.
     */
    public static Vector updatables = new Vector();
    /**
     * Last press time, in tenths of a second, of up, left, right and down (indexes 0 to 3). It is
     * allocated only for BlackBerry and isNokia handsets, which are the only paths that read it.
     */
    private static long[] keyTimestamps;
    /**
     * Ticker queue. Only element 0 is scrolled and drawn, and it is removed once its x falls below
     * its minX.
     */
    public static Vector messages = new Vector();
    public static EffectLayer effectLayer;
    public static boolean isBlackBerry;
    private static boolean isNokia;
    public static boolean isNokiaN7;
    public static boolean overlayDisabled;
    /* Cờ thiết bị có màn hình cảm ứng - khởi tạo false, cập nhật trong constructor */
    public static boolean hasPointer = false;
    public static boolean hasOverlay = false;
    /**
     * -1 means no transition. 0 is a closed curtain with the spinner, which freezes updates. 1 is
     * a curtain opening by 15 pixels per frame.
     */
    public static int transitionState = -1;
    /**
     * Screen commands, created only on BlackBerry, that commandAction turns into keyDown slots 12
     * and 13.
     */
    private static Command softKeyLeft;
    private static Command softKeyRight;
    /**
     * On BlackBerry, run() waits on this lock after repaint() until paint notifies it, with a
     * one-second limit, instead of calling serviceRepaints.
     */
    private static Object repaintLock = new Object();
    public static TextRenderer fontStyle0;
    public static TextRenderer fontStyle1;
    public static TextRenderer fontStyle2;
    public static TextRenderer fontStyle3;
    public static TextRenderer fontStyle4;
    public static TextRenderer fontStyle5;
    public static TextRenderer fontStyle6;
    public static TextRenderer fontStyle7;
    public static UiRenderer renderer;
    /**
     * Extra pixels added to the height of the lower curtain half in paint.
     */
    public static int offset = 0;
    public static int heapLimit;
    /**
     * Total heap in kilobytes divided by 17, never below 60. For example, 2048 KB gives 120, while
     * 512 KB gives 30, which is raised to 60.
     */
    public static int memoryBudget;
    public static int mode;
    public static Image logoImage;
    public static int stage = 1;
    /**
     * Counts down by one per frame; on reaching zero, run() stops vibration with vibrate(0).
     */
    private int vibrateCountdown;
    private static boolean threadStarted = false;
    public static Image backgroundTile;
    /**
     * Current ticker bar height in pixels. It grows by one per frame up to Scaling.lineHeight
     * while messages are queued and shrinks by one per frame when the queue is empty; paint draws
     * the bar only while it is above 0.
     */
    public static byte messageBarHeight = 0;
    /**
     * Time of the last key press, used by run() for the idle exit check.
     */
    private long lastKeyTime = 0L;
    /**
     * FloatingText objects, updated every frame and drawn in camera coordinates.
     */
    public static Vector sprites = new Vector();
    /**
     * Half-gap of the opening curtain in pixels; reset by showLoading and again when the curtain
     * has fully opened.
     */
    private int scrollOffset;
    /**
     * Spinner frame, 0 to 7, shown while the curtain is closed.
     */
    private int frameIndex;
    /**
     * Drag points of the current touch; created only when the canvas reports pointer events.
     */
    private static Vector pointerTrail;
    /**
     * Shared Back entry appended to confirmation dialogs; resetScreen rebuilds it.
     */
    public static MenuItem backItem;

    public static Point[] touchPoints = new Point[3];
    public static Point lastTouch;

    /**
     * Builds the UI context in an order that later steps rely on. Text styles come before the
     * renderer and the Scaling metrics. The renderer comes before updateLayout, which calls
     * renderer.release and update. instance is set before the getGameAction calls that go through
     * it.
     */
    public GameCanvas() {
        setFullScreenMode(true);
        screenWidth = getWidth();
        viewHeight = screenHeight = getHeight();
        new Constants2();
        Scaling.layoutMode = 1;

        // ItemLookup.load runs only when ByteCodec.lookup finds nothing under the record name.
        if (ByteCodec.lookup(HieuNguyen.recordName) == null) {
            ItemLookup.load();
        }
        stage = 0;

        /* Khởi tạo font */
        fontStyle0 = new FontRenderer(0);
        fontStyle1 = new FontRenderer(1);
        fontStyle2 = new FontRenderer(2);
        fontStyle3 = new FontRenderer(3);
        fontStyle4 = new FontRenderer(4);
        fontStyle5 = new FontRenderer(5);
        fontStyle6 = new FontRenderer(6);
        fontStyle7 = new FontRenderer(7);

        /* Khởi tạo trình vẽ UI */
        renderer = new DefaultRenderer();
        // The bar height is style 0's line height plus 6 pixels of padding.
        BaseScreen.barHeight = fontStyle0.getLineHeight() + 6;
        Scaling.fontSizeA = (byte) fontStyle3.getLineHeight();
        Scaling.lineHeight = (byte) fontStyle1.getLineHeight();
        Scaling.fontHeight = fontStyle0.getLineHeight();
        Scaling.fontSizeC = (byte) fontStyle5.getLineHeight();

        updateLayout();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        instance = this;
        System.gc();

        Features.enable(0);
        hasGameActionKeys = getKeyCode(FIRE) == -20;
        if (hasGameActionKeys) {
            Features.enable(1); // Cờ phím hành động
        }

        String platform = System.getProperty("microedition.platform");

        // indexOf(...) == 0 acts as a prefix test on the platform string.
        isBlackBerry = platform.indexOf("RIM") == 0 || platform.indexOf("BlackBerry") == 0;
        isNokia = platform.indexOf("NX") == 0;
        isNokiaN7 = platform.indexOf("NokiaN7") == 0;
        hasPointer = hasPointerEvents();

        // RIM-prefixed platforms get a repeat delay of 5 tenths and BlackBerry-prefixed ones 1.
        // Both also get OK and Cancel screen commands, which are routed through commandAction.
        if (isBlackBerry) {
            keyRepeatDelay = 5;
            if (platform.indexOf("BlackBerry") == 0) {
                keyRepeatDelay = 1;
            }
            Features.enable(3); // Cờ thiết bị BlackBerry
            setCommandListener(this);
            softKeyRight = new Command(Constants2.cancelLabel, 2, 1);
            softKeyLeft = new Command(Constants2.okLabel, 1, 1);
            addCommand(softKeyLeft);
            addCommand(softKeyRight);
        }

        if (isNokia) {
            keyRepeatDelay = 2;
        }

        if (isBlackBerry || isNokia) {
            keyTimestamps = new long[4];
        }

        // Game keys count as available only when none of the digit keys 0 to 9 (key codes 48 to
        // 57) maps to a game action.
        Features.setGameKeysAvailable(instance.getGameAction(48) == 0
                && instance.getGameAction(49) == 0
                && instance.getGameAction(50) == 0
                && instance.getGameAction(51) == 0
                && instance.getGameAction(52) == 0
                && instance.getGameAction(53) == 0
                && instance.getGameAction(54) == 0
                && instance.getGameAction(55) == 0
                && instance.getGameAction(56) == 0
                && instance.getGameAction(57) == 0);
        ByteCodec.init();
        MenuDisplay.getInstance();
        dialogManager = new DialogManager();
        new ItemCatalog();
        pageManager = new PageManager();
        menuBackground = new Canvas2();
        scroller = new Scroller();
        PlayerData.getInstance().save();
        renderer.release();

        if (hasPointerEvents()) {
            pointerTrail = new Vector();
        }

        resetScreen();
        memoryBudget = (int) (Runtime.getRuntime().totalMemory() / 1024L) / 17;

        if (memoryBudget < 60) {
            memoryBudget = 60;
        }
    }

    /**
     * Rebuilds the shared Back item from the current label, resets the menu display, and asks the
     * current screen, if any, to lay itself out again.
     */
    public static void resetScreen() {
        backItem = new MenuItem(Constants2.backLabel, -1);
        MenuDisplay.getInstance().reset();

        if (currentScreen != null) {
            currentScreen.relayout();
        }
    }

    /**
     * Called by the platform when the canvas size changes; it forces full-screen mode again and
     * recomputes all layout.
     */
    public final void sizeChanged(int w, int h) {
        /* Đổi kích thước màn hình */
        setFullScreenMode(true);
        updateLayout();
    }

    /**
     * Reads the current canvas size and pushes it to every layout-dependent object: margins, the
     * touch panel, renderer, camera, menus, dialogs, and whichever screens exist or are current.
     * Singletons not yet created are skipped by the null checks. The overlay is always cleared,
     * and popupScreen is cleared when a current screen exists.
     */
    public final void updateLayout() {
        screenWidth = getWidth();
        screenHeight = getHeight();
        Scaling.margin = 20;

        // Screens narrower than 176 pixels get a 4-pixel margin instead of 20.
        if (screenWidth < 176) {
            Scaling.margin = 4;
        }

        // On-screen touch controls exist only when the player option allows them and the canvas
        // reports pointer events.
        if (PlayerData.canUseOverlay && hasPointer) {
            /* Nút điều khiển trên màn hình cảm ứng */
            overlayPanel = new OverlayPanel();
        } else {
            /* Tắt điều khiển cảm ứng trên màn hình */
            overlayDisabled = false;
            overlayPanel = null;
        }

        viewHeight = screenHeight;
        centerX = screenWidth / 2;
        renderer.release();
        centerY = screenHeight / 2;
        renderer.update();

        if (overlay != null) {
            overlay = null;
        }

        if (DeviceInfo.instance != null) {
            DeviceInfo.instance.relayout();
        }

        Camera.getInstance().follow(Canvas2.instance);

        if (MenuScreen.instance != null) {
            MenuScreen.updateLayout();
        }

        if (OverlayRenderer.instance != null) {
            OverlayRenderer.getInstance().reset();
        }

        if (dialogManager != null) {
            dialogManager.reset();
            dialogManager.setIndex(dialogManager.selectedIndex);
        }

        if (currentScreen != null) {
            if (currentScreen == MapScreen.instance) {
                MapScreen.reload();
            }

            if (ChatScreen.instance == currentScreen) {
                ChatScreen.instance.refresh();
            }

            if (NewsScreen.instance != null) {
                NewsScreen.instance.refresh();
            }

            if (ShopScreen.instance != null) {
                ShopScreen.getInstance().refresh();
            }

            if (RoomScreen.instance == currentScreen) {
                RoomScreen.instance.updateLayout();
            }

            if (ProfileScreen.instance == currentScreen) {
                ProfileScreen.instance.refresh();
            }
        }

        if (pageManager != null) {
            pageManager.refresh();
        }

        // Tutorial and help screens are disposed rather than refreshed on a size change.
        if (TutorialScreen.instance != null) {
            TutorialScreen.getInstance().dispose();
        }

        if (HelpScreen.instance != null) {
            HelpScreen.getInstance().dispose();
        }

        // On touch devices the two images are loaded once from the asset bundle; the null check
        // stops later layout passes from reloading them.
        if (hasPointer && BaseScreen.bpaImage == null) {
            AssetLoader.open(Constants2.bundleName);
            BaseScreen.bpaImage = AssetLoader.loadImage("bpa");
            BaseScreen.chatIcon = AssetLoader.loadImage("icon_chat");
            AssetLoader.close();
        }

        if (currentScreen != null) {
            if (currentScreen == LevelSelectScreen.instance) {
                LevelSelectScreen.getInstance().layoutScroll();
            }

            if (currentScreen == PlayerData.screen) {
                PlayerData.getInstance().save();
            }

            if (currentScreen == FriendListScreen.getInstance()) {
                FriendListScreen.getInstance().drawHeader();
            }

            if (currentScreen == InfoScreen.getInstance()) {
                InfoScreen.getInstance().refresh();
            }

            if (popupScreen != null) {
                popupScreen = null;
            }
        }
    }

    /**
     * Queues a ticker message that starts 10 pixels past the right edge. Nothing is queued while
     * ResultScreen.forcedDialog is set or the text is empty. Setting the bar height to 1 makes
     * paint start drawing the bar at once, and run() grows it from there.
     */
    public static void addMessage(String message) {
        if (!ResultScreen.forcedDialog && !message.equals("")) {
            Message msg = new Message(message, -fontStyle1.getTextWidth(message));
            msg.x = screenWidth + 10;
            messages.addElement(msg);
            if (messageBarHeight == 0) {
                messageBarHeight = 1;
            }
        }
    }

    /* Mở kết nối socket tới máy chủ đã chọn */
    public static void connect() {
        if (!SocketManager.getInstance().isConnected()) {
            // cursor is 1-based and clamped to 0. Hosts and ports are indexed
            // [region][selected entry][server].
            int serverIndex = LevelSelectScreen.getInstance().cursor - 1;

            if (serverIndex < 0) {
                serverIndex = 0;
            }

            // For example, cursor 3 gives server index 2, so host and port come from entry 2 of
            // both tables for the current region and selection.
            String connString = "socket://" + HieuNguyen.levelCodes[PlayerData.getInstance().options[4]][LevelSelectScreen.getInstance().selectedIndex][serverIndex] + ":" + HieuNguyen.levelNumbers[PlayerData.getInstance().options[4]][LevelSelectScreen.getInstance().selectedIndex][serverIndex];

            // BlackBerry needs a transport suffix: Wi-Fi when PlayerData.useWifi is set, otherwise
            // the device-side TCP route.
            if (isBlackBerry) {
                if (PlayerData.useWifi) {
                    connString = connString + ";interface=wifi";
                } else {
                    connString = connString + ";deviceside=true";
                }
            }

            SocketManager.getInstance().connect(connString);
            // The harvest controller starts right after the connect call.
            HarvestController.getInstance().start();
        }
    }

    /**
     * Starts the loop thread only on the first call, but opens the socket manager on every call.
     */
    public final void startThread() {
        if (!threadStarted) {
            Thread gameThread = new Thread(this);
            gameThread.start();
        }

        threadStarted = true;
        SocketManager.getInstance().open();
    }

    /**
     * Each frame steps timers and the curtain transition and, unless the curtain is closed, all
     * game state; it then repaints and sleeps. An exception inside a frame is printed and the loop
     * goes on to the next frame.
     */
    public final void run() {
        running = true;
        while (running) {
            try {
                /* Xử lý hiệu ứng độ trễ khi rung */
                if (vibrateCountdown > 0) {
                    --vibrateCountdown;
                    if (vibrateCountdown == 0) {
                        Display.getDisplay(HieuNguyen.instance).vibrate(0);
                    }
                }
                long startTime = System.currentTimeMillis();
                // The idle exit is checked only when the counter wraps, once every 10001 frames,
                // and only on the DeviceInfo screen.
                if (++frameCounter > 10000) {
                    if (System.currentTimeMillis() - lastKeyTime > 20000L && currentScreen == DeviceInfo.instance) {
                        /* Thoát khi người dùng không bấm phím trong 20 giây ở màn hình này */
                        HieuNguyen.instance.notifyDestroyed();
                    }
                    frameCounter = 0;
                }

                /* Chuyển cảnh */
                if (transitionState != -1) {
                    // State 1 widens the gap by 15 pixels per frame. On a 320-pixel screen
                    // (centerY 160) the curtain is fully open after 11 frames, since 165 >= 160.
                    // State 0 only advances the spinner frame.
                    if (transitionState == 1) {
                        scrollOffset += 15;
                    } else {
                        ++frameIndex;
                        if (frameIndex >= 8) {
                            frameIndex = 0;
                        }
                    }
                    if (scrollOffset >= centerY) {
                        /* Nếu đã hoàn thành chuyển cảnh */
                        scrollOffset = 0;
                        transitionState = -1;
                    }
                }

                // Everything below is skipped while the curtain is closed, so game logic is frozen
                // during loading.
                if (transitionState != 0) {
                    if (overlayPanel != null) {
                        overlayPanel.update();
                    }

                    if (effectLayer != null && modalScreen == null) {
                        effectLayer.update();
                    }

                    if (updatables.size() > 0) {
                        for (int i = 0; i < updatables.size(); ++i) {
                            ((Updatable) updatables.elementAt(i)).update();
                        }
                    }

                    if (currentScreen != null) {
                        if (TutorialScreen.active) {
                            TutorialScreen.getInstance().update();
                        }

                        // The bar grows toward one line height while messages wait and shrinks to
                        // 0 otherwise; only the first message moves, 2 pixels per frame.
                        if (messages.size() <= 0) {
                            if (messageBarHeight > 0) {
                                --messageBarHeight;
                            }
                        } else {
                            if (messageBarHeight < Scaling.lineHeight) {
                                ++messageBarHeight;
                            }
                            Message msg = (Message) messages.elementAt(0);
                            /* Cuộn tin nhắn sang trái, xóa khi đã chạy hết */
                            msg.x -= 2;

                            if (msg.x < msg.minX) {
                                messages.removeElementAt(0);
                            }
                        }
                        // tick runs every frame for the current screen, even when a modal, popup
                        // or overlay holds input and the screen's update is skipped.
                        currentScreen.tick();
                        if (scroller.active) {
                            Scroller s = scroller;
                            /* Không lăn nội dung với hộp thoại và các menu này */
                            if (overlay == null && modalScreen == null) {

                                /* Cập nhật hành động cuộn ngang */
                                if (s.velocityX == 0) {
                                    if (scroller.scrollX < 0) {
                                        scroller.targetX = 0;
                                    } else if (scroller.scrollX > s.maxX) {
                                        scroller.targetX = s.maxX;
                                    }
                                } else {
                                    // Past either edge the fling is capped at ±500, loses a fifth
                                    // per frame, and is stopped outright once
                                    // ByteCodec.abs(v/10) is at most 10, so overscroll
                                    // cannot run on.
                                    if (scroller.scrollX < 0 || scroller.scrollX > s.maxX) {
                                        if (s.velocityX > 500) {
                                            s.velocityX = 500;
                                        } else if (s.velocityX < -500) {
                                            s.velocityX = -500;
                                        }
                                        // Example past an edge: 600 is capped to 500, then loses
                                        // 100 to become 400; abs(40) is above 10, so the fling
                                        // continues.
                                        s.velocityX -= s.velocityX / 5;
                                        if (ByteCodec.abs(s.velocityX / 10) <= 10) {
                                            s.velocityX = 0;
                                        }
                                    }
                                    // Each frame moves the position by velocity/15 and keeps 19/20
                                    // of the velocity, so 400 moves 26 pixels and leaves 380. The
                                    // target tracks the position, so the easing below has nothing
                                    // to do while a fling runs.
                                    scroller.scrollX += s.velocityX / 15;
                                    scroller.targetX = scroller.scrollX;
                                    s.velocityX -= s.velocityX / 20;
                                }

                                /* Cập nhật hành động cuộn dọc */
                                if (s.velocityY == 0) {
                                    if (scroller.scrollY < 0) {
                                        scroller.targetY = 0;
                                    } else if (scroller.scrollY > s.maxY) {
                                        scroller.targetY = s.maxY;
                                    }
                                } else {
                                    // Applies the same rules as the horizontal axis to scrollY,
                                    // maxY and velocityY.
                                    if (scroller.scrollY < 0 || scroller.scrollY > s.maxY) {
                                        if (s.velocityY > 500) {
                                            s.velocityY = 500;
                                        } else if (s.velocityY < -500) {
                                            s.velocityY = -500;
                                        }
                                        s.velocityY -= s.velocityY / 5;
                                        if (ByteCodec.abs(s.velocityY / 10) <= 10) {
                                            s.velocityY = 0;
                                        }
                                    }
                                    scroller.scrollY += s.velocityY / 15;
                                    scroller.targetY = scroller.scrollY;
                                    s.velocityY -= s.velocityY / 20;
                                }

                                /* cập nhật vị trí cuộn */
                                if (scroller.scrollX != scroller.targetX) {
                                    // The shift applies to the whole difference, because
                                    // subtraction binds tighter than shift.
                                    s.deltaX = scroller.targetX - scroller.scrollX << 2;
                                    s.accumX += s.deltaX;
                                    scroller.scrollX += s.accumX >> 4;
                                    s.accumX &= 15;
                                }

                                if (scroller.scrollY != scroller.targetY) {
                                    s.deltaY = scroller.targetY - scroller.scrollY << 2;
                                    s.accumY += s.deltaY;
                                    scroller.scrollY += s.accumY >> 4;
                                    s.accumY &= 15;
                                }
                            }
                        }
                        // Only one layer updates per frame, in the order modal, popup, overlay,
                        // then the current screen; the popup waits while an effect layer exists.
                        if (modalScreen != null) {
                            modalScreen.update();
                        } else if (popupScreen != null) {
                            /* Chỉ cập nhật popup khi không có lớp hiệu ứng */
                            if (effectLayer == null) {
                                popupScreen.update();
                            }
                        } else if (overlay != null) {
                            overlay.update();
                            // overlay is read again after its update, so layout is skipped if the
                            // field was cleared during that update.
                            if (overlay != null) {
                                overlay.layout();
                            }
                        } else {
                            if (popupScreen == null && !TutorialScreen.active) {
                                currentScreen.update();
                            }
                            if (scroller.active && popupScreen == null) {
                                scroller.step();
                            }
                        }
                        /* Dọn cache và bộ nhớ định kỳ */
                        if (frameCounter % 20 == 10) {
                            ItemCatalog.tick();
                            ItemLookup.sweep();
                            if ((int) (Runtime.getRuntime().freeMemory() / 1024L) < 100) {
                                System.gc();
                            }
                        }
                    }
                    if (effectLayer != null) {
                        effectLayer.tick();
                    }
                    pointerPressed = false;
                    pointerReleased = false;

                    for (int i = 0; i < sprites.size(); ++i) {
                        ((FloatingText) sprites.elementAt(i)).update();
                    }

                    // An arrow counts as held only for keyRepeatDelay tenths after its press. Slot
                    // (i<<1)+2 maps i = 0..3 to 2, 4, 6 and 8, matching the up, left, right, down
                    // order of keyTimestamps. With a delay of 2, a press stamped at tenth 100 is
                    // released at tenth 103, the first time the difference exceeds 2.
                    if (isBlackBerry || isNokia) {
                        for (int i = 0; i < 4; ++i) {
                            if (keyHeld[(i << 1) + 2] && System.currentTimeMillis() / 100L - keyTimestamps[i] > (long) keyRepeatDelay) {
                                keyHeld[(i << 1) + 2] = false;
                            }
                        }
                    }
                }
                // Both branches wait for the frame to be painted before measuring its time.
                repaint();
                if (isBlackBerry) {
                    synchronized (repaintLock) {
                        try {
                            repaintLock.wait(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    serviceRepaints();
                }

                // A frame that took under 50 ms sleeps for SettingsForm.pollPeriod; a slower frame
                // sleeps only 1 ms, so the loop still yields.
                long elapsed = System.currentTimeMillis() - startTime;

                try {
                    if (elapsed < 50L) {
                        Thread.sleep(SettingsForm.pollPeriod);
                        continue;
                    }

                    Thread.sleep(1L);
                } catch (InterruptedException e) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records a press in the key arrays and forwards the raw code to the topmost input owner.
     * Presses are ignored during a curtain transition. On the game-action path, the arrows and
     * fire only set flags and return without any onKey call, so screens must poll keyDown for
     * them.
     */
    public final void keyPressed(int code) {
        // After a failed resource load, only select does anything: it shows the update message
        // with the contact text.
        if (ResourceLoader.failed) {
            if (code == -5) {
                ResourceLoader.showMessage(ResourceLoader.updateMessage + HieuNguyen.contact);
            }
            return;
        }
        if (transitionState == -1) {
            lastKeyTime = System.currentTimeMillis();
            if (hasGameActionKeys) {
                /* sử dụng phím hành động */
                switch (getGameAction(code)) {
                    case UP:
                        keyHeld[2] = true;
                        keyDown[2] = true;
                        return;
                    case LEFT:
                        keyHeld[4] = true;
                        keyDown[4] = true;
                        return;
                    case RIGHT:
                        keyHeld[6] = true;
                        keyDown[6] = true;
                        return;
                    case DOWN:
                        keyHeld[8] = true;
                        keyDown[8] = true;
                        return;
                    case FIRE:
                        keyHeld[5] = true;
                        keyDown[5] = true;
                        return;
                    default:
                        // Codes -21 and -22 become the standard soft-key codes -6 and -7 before
                        // dispatch.
                        if (code == -21) {
                            code = -6;
                            break;
                        }
                        if (code == -22) {
                            code = -7;
                        }
                        break;
                }
            } else if (isBlackBerry) {
                /* Phím điều hướng trên BlackBerry - ghi nhận thời gian bấm */
                switch (code) {
                    // Like -8, BlackBerry navigation codes 1, 2, 5 and 6 set flags and return
                    // without reaching onKey; the arrows are also stamped for the timeout in
                    // run().
                    case -8:
                        keyHeld[5] = true;
                        keyDown[5] = true;
                        return;
                    case 1:
                        keyTimestamps[0] = System.currentTimeMillis() / 100L;
                        keyHeld[2] = true;
                        keyDown[2] = true;
                        return;
                    case 2:
                        keyTimestamps[1] = System.currentTimeMillis() / 100L;
                        keyHeld[4] = true;
                        keyDown[4] = true;
                        return;
                    case 5:
                        keyTimestamps[2] = System.currentTimeMillis() / 100L;
                        keyHeld[6] = true;
                        keyDown[6] = true;
                        return;
                    case 6:
                        keyTimestamps[3] = System.currentTimeMillis() / 100L;
                        keyHeld[8] = true;
                        keyDown[8] = true;
                        return;
                    default:
                        break;
                }
            }
            // Only the topmost owner gets the code, and no onKey is called while an overlay is
            // open with no modal or popup. currentScreen is called without a null check, so it
            // must be set here.
            if (modalScreen != null) {
                modalScreen.onKey(code);
            } else if (popupScreen != null) {
                popupScreen.onKey(code);
            } else if (overlay == null) {
                if (TutorialScreen.active) {
                    /* Nếu đang trong hướng dẫn */
                    TutorialScreen.getInstance().onKey(code);
                } else {
                    currentScreen.onKey(code);
                }
            }

            /* Trên Nokia ghi nhận thời gian bấm phím điều hướng (xử lý giữ phím lâu) */
            if (isNokia) {
                long timestamp = System.currentTimeMillis() / 100L;
                switch (code) {
                    case -39:
                    case -2:
                        keyTimestamps[3] = timestamp;
                        break;
                    case -38:
                    case -1:
                        keyTimestamps[0] = timestamp;
                        break;
                    case -4:
                        keyTimestamps[2] = timestamp;
                        break;
                    case -3:
                        keyTimestamps[1] = timestamp;
                        break;
                    default:
                        break;
                }
            }

            /* Tổng quát (dùng chung cho cả Nokia, BlackBerry) */

            /* Chuyển kết quả phím */

            switch (code) {
                case -39:
                case -2:
                    /* Xuống */
                    keyHeld[8] = true;
                    keyDown[8] = true;
                    break;
                case -38:
                case -1:
                    /* Lên */
                    keyHeld[2] = true;
                    keyDown[2] = true;
                    break;
                case -22:
                case -7:
                    /* Lệnh phải */
                    keyHeld[13] = true;
                    keyDown[13] = true;
                    break;
                case -21:
                case -6:
                    /* Lệnh trái */
                    keyHeld[12] = true;
                    keyDown[12] = true;
                    break;
                case -5:
                case 10:
                    /* Chọn */
                    keyHeld[5] = true;
                    keyDown[5] = true;
                    break;
                case -4:
                    /* Phải */
                    keyHeld[6] = true;
                    keyDown[6] = true;
                    break;
                case -3:
                    /* Trái */
                    keyHeld[4] = true;
                    keyDown[4] = true;
                    break;
                case 35:
                    /* # */
                    keyHeld[11] = true;
                    keyDown[11] = true;
                    break;
                case 42:
                    /* * */
                    keyHeld[10] = true;
                    keyDown[10] = true;
                    break;
            }
        }
    }

    /**
     * Returns whether the key was pressed since its flag was last cleared, and clears it, so only
     * the first caller sees a given press.
     */
    public static boolean consumeKey(int key) {
        if (keyDown[key]) {
            keyDown[key] = false;
            return true;
        }
        return false;
    }

    /**
     * Clears held flags and sets release flags. Unlike keyPressed, it also runs during
     * transitions, and it forwards nothing to screens. On the game-action path, the arrows and
     * fire clear keyHeld and return without setting keyUpState.
     */
    public final void keyReleased(int code) {
        if (ResourceLoader.failed) {
            return;
        }
        if (hasGameActionKeys) {
            /* sử dụng phím hành động */
            switch (getGameAction(code)) {
                case UP:
                    keyHeld[2] = false;
                    return;
                case LEFT:
                    keyHeld[4] = false;
                    return;
                case RIGHT:
                    keyHeld[6] = false;
                    return;
                case DOWN:
                    keyHeld[8] = false;
                    return;
                case FIRE:
                    keyHeld[5] = false;
                    return;
                default:
                    if (code == -21) {
                        code = -6;
                        break;
                    } else if (code == -22) {
                        code = -7;
                    }
                    break;
            }
        } else if (isBlackBerry) {
            // On BlackBerry, code 27 is treated as the right soft key, and -8 (pressed as select)
            // releases select.
            if (code == 27) {
                code = -7;
            } else if (code == -8) {
                code = -5;
            }
        }

        switch (code) {
            case -39:
            case -2:
                /* Xuống */
                if (!isNokia && !isBlackBerry) {
                    keyHeld[8] = false;
                }
                keyUpState[8] = true;
                break;
            case -38:
            case -1:
                /* Lên */
                if (!isNokia && !isBlackBerry) {
                    keyHeld[2] = false;
                }
                keyUpState[2] = true;
                break;
            case -22:
            case -7:
                /* Lệnh phải */
                keyHeld[13] = false;
                keyUpState[13] = true;
                break;
            case -21:
            case -6:
                /* Lệnh trái */
                keyHeld[12] = false;
                keyUpState[12] = true;
                break;
            case -5:
            case 10:
                /* Chọn */
                keyHeld[5] = false;
                keyUpState[5] = true;
                break;
            case -4:
                /* Phải */
                if (!isNokia && !isBlackBerry) {
                    keyHeld[6] = false;
                }
                keyUpState[6] = true;
                break;
            case -3:
                /* Trái */
                if (!isNokia && !isBlackBerry) {
                    keyHeld[4] = false;
                }
                keyUpState[4] = true;
                break;
            case 35:
                /* # */
                keyHeld[11] = false;
                keyUpState[11] = true;
                break;
            case 42:
                /* * */
                keyHeld[10] = false;
                keyUpState[10] = true;
                break;
        }
    }

    /**
     * Appends each drag point to the trail and tracks the latest position.
     */
    protected final void pointerDragged(int x, int y) {
        if (ResourceLoader.failed) {
            return;
        }
        pointerTrail.addElement(new Point(x, y));
        pointerX = x;
        pointerY = y;
    }

    protected final void pointerPressed(int x, int y) {
        if (ResourceLoader.failed) {
            // After a failed resource load, a tap with positive coordinates shows the update
            // message.
            if (x > 0 && y > 0) {
                ResourceLoader.showMessage(ResourceLoader.updateMessage + HieuNguyen.contact);
            }
            return;
        }
        pointerPressed = true;
        pointerDown = true;
        // The trail holds the drag of the current press only.
        pointerTrail.removeAllElements();
        pressX = x;
        pressY = y;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Keeps the release position, so that isPointerDownIn can still hit-test during the frame of
     * the release.
     */
    protected final void pointerReleased(int x, int y) {
        if (ResourceLoader.failed) {
            return;
        }
        pointerDown = false;
        pointerReleased = true;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Clears all 14 press flags and the release pulse, so input from before the call is not acted
     * on.
     */
    public static void clearKeyDown() {
        int i;
        pointerReleased = false;
        for (i = 0; i < 14; i++) {
            keyDown[i] = false;
        }
    }

    /**
     * Drops all held keys and pointer contact, leaving keyDown and keyUpState untouched.
     */
    public static void clearKeys() {
        int i;
        pointerReleased = false;
        pointerDown = false;
        for (i = 0; i < 14; ++i) {
            keyHeld[i] = false;
        }
    }

    /**
     * Clears every release flag and pointerDown.
     */
    public static void clearKeyUp() {
        pointerDown = false;
        for (int index = 0; index < keyUpState.length; ++index) {
            keyUpState[index] = false;
        }
    }

    // Dịch mỗi ký tự của chuỗi đi offset đơn vị
    public static String shiftString(String str, int offset) {
        // For example, "ab" with offset 1 gives "bc"; the parameter hides the static offset field.
        String result = "";

        for (int i = 0; i < str.length(); i++) {
            result = result + (char) (str.charAt(i) + offset);
        }
        return result;
    }

    /**
     * Queues a floating number at world position x, y with a start delay; the other add methods
     * fill an item id, an image or a text and font in place of the unused FloatingText arguments.
     */
    public static void addSprite(int amount, int x, int y, int delay) {
        /* Thêm hình ảnh biểu tượng hiệu ứng */
        sprites.addElement(new FloatingText(x, y, amount, -1, null, delay, -1, -1));
    }

    /**
     * Same as addSprite but with no delay and with an item id.
     */
    public static void addSpriteAt(int amount, int x, int y, int itemId) {
        /* Thêm hình ảnh biểu tượng hiệu ứng */
        sprites.addElement(new FloatingText(x, y, amount, -1, null, 0, itemId, -1));
    }

    public static void addImageSprite(int amount, int x, int y, Image image, int delay) {
        /* Thêm hình ảnh bất kỳ */
        sprites.addElement(new FloatingText(x, y, amount, -1, image, delay, -1, -1));
    }

    /**
     * Text variant that draws with the given font style.
     */
    public static void addTextSprite(String text, int x, int y, int font, int delay) {
        sprites.addElement(new FloatingText(x, y, text, -1, font, delay));
    }

    /**
     * Draws ResourceLoader's layer; paint calls this above popups and below modal screens and
     * overlays.
     */
    public static void renderOverlays(Graphics g) {
        ResourceLoader.paint(g);
    }

    public static void onIdle() {

    }

    /** Closed curtain with the spinner until hideLoading (transition state 0 freezes game logic). */
    public static void showLoading() {
        // Resetting the gap makes the curtain start fully closed.
        instance.scrollOffset = 0;
        transitionState = 0;
    }

    /** Opens the curtain from the middle. */
    public static void hideLoading() {
        // Only a closed curtain can start opening; with no transition running, the call does
        // nothing.
        if (transitionState == 0) {
            transitionState = 1;
        }
    }

    /** The current screen's command slots changed. */
    public static void updateCommands() {
        // Asks the current screen to rebuild through onRepaint; does nothing before a screen is
        // set.
        if (currentScreen != null) {
            currentScreen.onRepaint();
        }
    }

    /** Darkens the screen under a minigame's prompt. */
    public static void drawOverlay(Graphics g) {
        // The clip is reset first, so the darkening covers the whole view.
        resetClip(g);
        renderer.paintOverlay(g);
    }

    /**
     * Draws back to front: current screen, updatables, tutorial, popup, resource layer, modal or
     * overlay, effect layer, floating sprites, ticker bar, curtain, and finally the touch panel.
     * While transitionState is 0, only the curtain, the spinner and the touch panel are painted.
     */
    protected final void paint(Graphics g) {
        int i;
        g.translate(0, 0);
        if (transitionState != 0) {
            if (currentScreen != null) {
                currentScreen.render(g);
            }
            if (updatables.size() > 0 && currentScreen != RoomScreen.instance && currentScreen != ProfileScreen.instance) {
                /* Không vẽ khi ở RoomScreen và ProfileScreen */
                for (i = 0; i < updatables.size(); ++i) {
                    ((Updatable) updatables.elementAt(i)).render(g);
                }
            }
            if (TutorialScreen.active) {
                TutorialScreen.getInstance().render(g);
            }
            if (popupScreen != null) {
                popupScreen.render(g);
            }
            renderOverlays(g);
            if (modalScreen != null) {
                modalScreen.render(g);
            } else if (overlay != null) {
                overlay.render(g);
            }
            if (effectLayer != null) {
                /* Vẽ hiệu ứng */
                effectLayer.render(g);
            }

            resetClip(g);

            // Sprites are in world coordinates, so the origin is shifted by the camera offset
            // before they are drawn.
            g.translate(-Camera.getInstance().offsetX, -Camera.getInstance().offsetY);
            for (i = 0; i < sprites.size(); ++i) {
                ((FloatingText) sprites.elementAt(i)).drawText(g);
            }
            if (messageBarHeight > 0) {
                // Returns the translation to screen coordinates for the bar.
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setColor(0);
                if (backgroundTile == null) {
                    // No tile image is shipped: the bar gets a plain light fill under the black text.
                    g.setColor(0xF4E4BC);
                    g.fillRect(0, 0, screenWidth, messageBarHeight);
                    g.setColor(0);
                } else {
                    // Tiles 30 pixels wide are drawn with their bottom edge at the bar's lower
                    // edge, so the growing bar reveals them from the bottom. screenWidth/30 + 1
                    // tiles also cover a partial last tile; for example, 240 pixels take 9 tiles.
                    for (int i2 = 0; i2 < (screenWidth / 30) + 1; ++i2) {
                        g.drawImage(backgroundTile, i2 * 30, messageBarHeight - 30, 0);
                    }
                }
                // A one-pixel black line marks the bar's lower edge.
                g.fillRect(0, messageBarHeight, screenWidth, 1);
                if (messages.size() > 0) {
                    resetClip(g);
                    // Centers one text line vertically in the bar, and the clip limits drawing to
                    // that line.
                    int y = (messageBarHeight / 2) - (Scaling.lineHeight / 2);
                    g.setClip(0, y, screenWidth, Scaling.lineHeight + 2);
                    Message msg = (Message) messages.elementAt(0);
                    fontStyle1.drawText(g, msg.text, msg.x, y, 0);
                    resetClip(g);
                }
            }
        }
        // Two near-black rectangles leave a gap of 2*scrollOffset around centerY; the spinner is
        // drawn only while the curtain is closed.
        if (transitionState != -1) {
            resetClip(g);
            g.setColor(1);
            g.fillRect(0, 0, screenWidth, centerY - scrollOffset);
            g.fillRect(0, centerY + scrollOffset, screenWidth, (centerY - scrollOffset) + 2 + offset);
            if (transitionState != 1) {
                DialogManager.spinner.drawFrame(frameIndex, centerX, centerY, 0, 3, g);
            }
        }
        if (overlayPanel != null) {
            overlayPanel.render(g);
        }
        resetClip(g);
        // Wakes run(), which waits on this lock after repaint on BlackBerry.
        if (isBlackBerry) {
            synchronized (repaintLock) {
                repaintLock.notify();
            }
        }
    }

    /**
     * Undoes any translation and clips to the full width and viewHeight.
     */
    public static void resetClip(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(0, 0);
        g.setClip(0, 0, screenWidth, viewHeight);
    }

    /**
     * Hides the dialog manager and drops any modal screen.
     */
    public static void closeDialog() {
        dialogManager.setActive(false);
        modalScreen = null;
    }

    /**
     * Shows a text dialog with a Close item; text that begins with the fixed prefix in the
     * condition is skipped silently.
     */
    public static void showMessage(String text) {
        if (!text.startsWith("Su\u1ef5t")) {
            dialogManager.show(text, new MenuItem(Constants2.closeLabel, -1), null);
        }
    }

    /**
     * When ResultScreen.forcedDialog is set, the dialog gets no default item; otherwise it gets an
     * item with an empty label and id -1.
     */
    public static void showDialog(String title, Vector items) {
        if (ResultScreen.forcedDialog) {
            dialogManager.show(title, null, items);
        } else {
            dialogManager.show(title, new MenuItem("", -1), items);
        }
    }

    /**
     * Two entries: a confirm item bound to action, then the shared backItem.
     */
    public static void showConfirm(String title, Action action) {
        Vector menu = new Vector();
        menu.addElement(new MenuItem(Constants2.confirmLabel, action));
        menu.addElement(backItem);
        showDialog(title, menu);
    }

    /**
     * Like showConfirm, but the confirm item carries an id and a target screen instead of an
     * Action.
     */
    public static void showChoice(String title, int id, BaseScreen target) {
        Vector menu = new Vector();
        menu.addElement(new MenuItem(Constants2.confirmLabel, id, target));
        menu.addElement(backItem);
        showDialog(title, menu);
    }

    /**
     * A single Close entry bound to action.
     */
    public static void showInfo(String title, Action action) {
        Vector menu = new Vector();
        menu.addElement(new MenuItem(Constants2.closeLabel, action));
        showDialog(title, menu);
    }

    /**
     * A single Close entry carrying id and target; unlike the one-string showMessage, this
     * overload has no prefix filter.
     */
    public static void showMessage(String title, int id, BaseScreen target) {
        Vector menu = new Vector();
        menu.addElement(new MenuItem(Constants2.closeLabel, id, target));
        showDialog(title, menu);
    }

    /**
     * A confirm item with only an id, followed by backItem.
     */
    public static void showOption(String title, int id) {
        Vector menu = new Vector();
        menu.addElement(new MenuItem(Constants2.confirmLabel, id));
        menu.addElement(backItem);
        showDialog(title, menu);
    }

    /**
     * Same dialog as the one-string showMessage, but without its prefix filter.
     */
    public static void pushScreen(String text) {
        dialogManager.show(text, new MenuItem(Constants2.closeLabel, -1), null);
    }

    /**
     * A single item with the special label.
     */
    public static void showSpecial(String title) {
        dialogManager.show(title, new MenuItem(Constants2.specialLabel, -1), null);
    }

    public static void showHome() {
        pushScreen(Constants2.homeTitle);
    }

    /**
     * Joins nonzero hours, nonzero minutes and the seconds with " - ", each number passed through
     * formatNumber and followed by its unit. Seconds appear whenever they are not negative, so (0,
     * 0, 0) gives "0" plus unitThird, and (1, 0, 5) gives "1", unitFirst, " - 5", then unitThird.
     */
    public static String formatTime(int hours, int minutes, int seconds) {
        String text = "";
        if (hours > 0) {
            text = text + formatNumber(hours) + Constants2.unitFirst;
        }
        if (minutes > 0) {
            if (hours > 0) {
                text = text + " - ";
            }
            text = text + formatNumber(minutes) + Constants2.unitSecond;
        }
        if (seconds >= 0) {
            if (!text.equals("")) {
                text = text + " - ";
            }
            text = text + formatNumber(seconds) + Constants2.unitThird;
        }
        return text;
    }

    /**
     * Like formatTime without seconds; showm picks unitFirst or unitFirstAlt for the hours, and
     * (0, 0) gives an empty string.
     */
    public static String formatDuration(int h, int m, boolean showm) {
        String text = "";
        if (h > 0) {
            text = text + formatNumber(h) + (showm ? Constants2.unitFirst : Constants2.unitFirstAlt);
        }
        if (m > 0) {
            if (h > 0) {
                text = text + " - ";
            }
            text = text + formatNumber(m) + Constants2.unitSecond;
        }
        return text;
    }

    /**
     * Groups digits in threes with dots, taking the last three digits on each pass and
     * zero-padding inner groups: 1234567 gives "1.234.567" and 5007 gives "5.007". The loop
     * normally ends by break once the rest is below 1000; for -1000 or less, count is 0 or
     * negative and the result is empty.
     */
    public static String formatNumber(int num) {
        String text = "";
        int count = (num / 1000) + 1;
        for (int i = 0; i < count; i++) {
            if (num < 1000) {
                text = num + text;
                break;
            }
            int last = num % 1000;
            if (last == 0) {
                text = ".000" + text;
            } else if (last < 10) {
                text = ".00" + last + text;
            } else if (last < 100) {
                text = ".0" + last + text;
            } else {
                text = "." + last + text;
            }
            num /= 1000;
        }
        return text;
    }

    // Xử lý lệnh phím mềm
    public final void commandAction(Command cmd, Displayable disp) {
        if (cmd != null && cmd != List.SELECT_COMMAND) {
            if (cmd == null) {
                if (currentScreen == GameConfig.instance) {
                    ResultScreen.getInstance().close();
                } else {
                    BattleScreen.getInstance().exit();
                }
                Display.getDisplay(HieuNguyen.instance).setCurrent(this);
                setFullScreenMode(true);
                InputState.inputLocked = false;
            }
        } else {
            if (((List) null).getSelectedIndex() != 0) {
                ResultScreen.forcedDialog = true;
                ResultScreen.getInstance().close();
            }
            InputState.inputLocked = false;
            Display.getDisplay(HieuNguyen.instance).setCurrent(this);
            setFullScreenMode(true);
        }
        // The BlackBerry commands set the same keyDown slots as the soft keys do in keyPressed.
        if (cmd == softKeyLeft) {
            keyDown[12] = true;
            return;
        }
        if (cmd == softKeyRight) {
            keyDown[13] = true;
        }
    }

    /**
     * Hit-tests only while the pointer is down or during the frame of its release.
     */
    public static boolean isPointerDownIn(int x, int y, int width, int height) {
        if (pointerDown || pointerReleased) { /* Bấm hoặc thả điểm chạm */
            return isPointerInRect(x, y, width, height);
        }
        return false;
    }

    /**
     * Bounds are inclusive on every side, so a width of 10 accepts 11 pixel columns.
     */
    public static boolean isPointerInRect(int x, int y, int width, int height) {
        return pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height;
    }

    /**
     * Builds a dialog for two counts. With only one count positive, there is one item labeled
     * confirmLabel and the title names that count. With both positive, the items carry the two
     * unit labels and the title lists both counts. For example, (3, 0) gives one item bound to
     * action1 and a title containing " 3" plus unitFirst. A null action3 falls back to the shared
     * backItem.
     */
    public static void showConfirmCounts(int count1, int count2, Action action1, Action action2, Action action3) {
        String header = "";
        Vector items = new Vector();

        if (count1 > 0) {
            items.addElement(new MenuItem(count2 <= 0 ? Constants2.confirmLabel : Constants2.unitFirst, action1));
            // header is overwritten when both counts are positive, but it is only used when
            // exactly one item was added.
            header = " " + count1 + Constants2.unitFirst;
        }

        if (count2 > 0) {
            items.addElement(new MenuItem(count1 <= 0 ? Constants2.confirmLabel : Constants2.unitSecond, action2));
            header = " " + count2 + Constants2.unitSecond;
        }

        String title;
        // When both counts are 0, no items are added here, so the two-count title is used and Back
        // is the only entry.
        if (items.size() == 1) {
            title = Constants2.countPrefix + header + " " + Constants2.backLabel + " ?";
        } else {
            title = Constants2.choicePrompt + " \n" + count1 + Constants2.unitFirst + " - " + count2 + " " + Constants2.unitSecond;
        }

        if (action3 == null) {
            /* Menu Back mặc định */
            items.addElement(backItem);
        } else { /* Menu Back tùy chỉnh */
            items.addElement(new MenuItem(Constants2.backLabel, action3));
        }

        showDialog(title, items);
    }

    /**
     * Seconds since the epoch, truncated to int.
     */
    public static int currentSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * Positive when the pointer has moved left of the press point; dragDeltaY is likewise positive
     * when it has moved above it.
     */
    public static int dragDeltaX() {
        return pressX - pointerX;
    }

    public static int dragDeltaY() {
        return pressY - pointerY;
    }

    /**
     * Returns false while a modal or overlay is open, on the listed screens, or while input is
     * locked or an exit is pending. On WorldScreen the result depends on the chat flag, and
     * everywhere else it is true.
     */
    public static boolean canShowMenu() {
        if (modalScreen != null || overlay != null) {
            /* Trong khi hiển thị hộp thoại và menu */
            return false;
        }
        if (currentScreen == NewsScreen.instance || currentScreen == MenuScreen.getInstance() || currentScreen == FriendListScreen.instance || currentScreen == RoomScreen.instance || currentScreen == ProfileScreen.instance || currentScreen == PanelScreen.instance || currentScreen == ResultScreen.instance || currentScreen == ShopScreen.instance || currentScreen == InfoScreen.instance || InputState.inputLocked || InputState.exitPending || currentScreen == CreditsScreen.instance) {
            return false;
        }
        if (currentScreen == WorldScreen.instance) {
            /* Trên WorldScreen phụ thuộc cờ ChatScreen.hidden */
            return !ChatScreen.hidden;
        }
        return true;
    }
}
