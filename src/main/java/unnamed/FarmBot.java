package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class FarmBot implements Runnable, Action {

    private static long delayMs = 150L;

    private static int seedId = 0;
    private static int harvestId = 0;

    public final void execute() {
        if (GameConfig.version != 3610) {
            return;
        }

        String rawSettings = (String) ResourceLoader.settings.get(
                new String(new byte[]{115, 121, 115, 116, 101, 109, 52}));
        String[] parts = split(rawSettings, new String(new byte[]{38}));
        String[] seedPart = split(parts[0], new String(new byte[]{61}));
        String[] harvestPart = split(parts[1], new String(new byte[]{61}));

        // A zero or unparsable flag shows the server's message instead of starting
        try {
            int seed = Integer.parseInt(seedPart[1]);
            if (seed == 0) {
                GameCanvas.showMessage(harvestPart[1]);
                return;
            }
        } catch (Exception e) {
            GameCanvas.showMessage(harvestPart[1]);
            return;
        }

        new Thread(this).start();
    }

    public static void setItemId(String key, int value) {
        if (key.equals(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("jcGhhcmFvaA==")))) {
            seedId = value;
        }
        if (key.equals(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("kbnUuaG9hbmc=")))) {
            harvestId = value;
        }
    }

    public final void run() {
        performAction(33);
        sleepFor(1000L);

        int attempts = 0;
        while (++attempts < 10) {
            if (seedId == 0) {
                sleepFor(1000L);
            } else {
                Inventory.getInstance().useItem(seedId, 0, 0);
                break;
            }
        }

        sleepFor(delayMs);
        performAction(34);
        sleepFor(delayMs);
        performAction(35);
        sleepFor(delayMs);
        performAction(36);
        sleepFor(delayMs);
        performAction(40);
        sleepFor(delayMs);
        performAction(41);
        sleepFor(delayMs);
        performAction(38);
        sleepFor(delayMs);
        performAction(43);
        sleepFor(delayMs);
        performAction(54);
        sleepFor(delayMs);
        performAction(47);
        sleepFor(delayMs);
        performAction(50);
        sleepFor(delayMs);
        performAction(44);
        sleepFor(delayMs);

        attempts = 0;
        while (++attempts < 10) {
            if (harvestId == 0) {
                sleepFor(500L);
            } else {
                HarvestController.getInstance().harvest(harvestId);
                break;
            }
        }

        sleepFor(delayMs);
    }

    private static void performAction(int actionId) {
        GameCanvas.showHome();
        BattleScreen.getInstance();
        BattleScreen.clearSelection();
        Canvas2.selectedSlot = -1;
        Inventory.getInstance().enterArea(actionId, -1);
    }

    private static void sleepFor(long ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
        }
    }

    private static String[] split(String input, String delimiter) {
        String src = input;
        if (!src.endsWith(delimiter)) {
            src = new StringBuffer().append(src).append(delimiter).toString();
        }

        Vector result = new Vector();
        int start = 0;

        int pos;
        while ((pos = src.indexOf(delimiter, start)) != -1) {
            result.addElement(src.substring(start, pos));
            start = pos + 1;
        }

        String[] arr = new String[result.size()];
        result.copyInto(arr);
        return arr;
    }
}
