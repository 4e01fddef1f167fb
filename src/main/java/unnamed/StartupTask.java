/*
 * Runs a long routine on a new thread. It reads a settings entry, splits it into a flag and a
 * notice, and stops with the notice when the flag is zero or cannot be parsed. Otherwise it sends
 * a command when the profile level is positive, resets each farm plot and sends item uses for it,
 * and sends uses to each unit by animal category. It then waits for grown category 1 units to
 * reach full progress before running a board action, and ends with a settings message.
 */
package unnamed;

import java.util.Vector;
import main.GameCanvas;

public final class StartupTask implements Runnable, Action {

    /**
     * Only state 0 starts the thread, and nothing here sets another value.
     */
    private int state = 0;

    /**
     * The index argument is ignored.
     */
    public StartupTask(int index) {
    }

    /** Splits text at each separator; a trailing separator is added when missing. */
    private static String[] split(String text, String separator) {
        String source;
        // Appending the separator lets the loop collect the last part, so "a=b" split on "="
        // becomes "a=b=" and yields a and b. start advances by one, so the separator must be one
        // character long.
        if (!text.endsWith(separator)) {
            source = text + separator;
        } else {
            source = text;
        }
        Vector parts = new Vector();
        int end;
        for (int start = 0; (end = source.indexOf(separator, start)) != -1; start = end + 1) {
            parts.addElement(source.substring(start, end));
        }
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public final void execute() {
        switch (this.state) {
            case 0:
                new Thread(this).start();
                break;
        }

    }

    public final void run() {
        String config = (String) ResourceLoader.settings.get(new String(new byte[]{115, 121, 115, 116, 101, 109, 50}));
        // The entry must split into at least two sections, each with at least two parts. Element 1
        // of the first section is the flag, and element 1 of the second is the notice text.
        String[] sections = split(config, new String(new byte[]{38}));
        String[] flag = split(sections[0], new String(new byte[]{61}));
        String[] notice = split(sections[1], new String(new byte[]{61}));

        // A zero or unreadable flag shows the notice and stops here.
        try {
            if (Integer.parseInt(flag[1]) == 0) {
                GameCanvas.showMessage(notice[1]);
                return;
            }
        } catch (Exception e) {
            GameCanvas.showMessage(notice[1]);
            return;
        }

        // Command 85 is sent and flushed only when the profile level is above 0.
        if (Board.profile.level > 0) {
            ActionExecutor executor = ActionExecutor.getInstance();
            executor.sendCommand((byte) 85);
            executor.flush();
        }

        // Capacities for 111, 123 and 124, the keys used on plots below, are synced first.
        MenuBuilder.syncCapacity(111);
        MenuBuilder.syncCapacity(123);
        MenuBuilder.syncCapacity(124);

        for (int i = 0; i < Board.plots.size(); i++) {
            FarmPlot plot = (FarmPlot) Board.plots.elementAt(i);
            // Each plot is refreshed with 4, marked not ready and given back its groundTile. The
            // tile index is row-major, tileY * columns + tileX, so tile (3,2) with 10 columns is
            // index 23.
            Board.getInstance().refreshPlot(plot, 4);
            plot.ready = false;
            Canvas2.tiles[plot.tileY * Canvas2.columns + plot.tileX] = plot.groundTile;
            // Plots are addressed by their position i in Board.plots, not by an id.
            ActionExecutor.getInstance().useItem(Board.currentId, i, 100);
            if (plot.needsFertilizer) {
                ActionExecutor.getInstance().useItem(Board.currentId, i, 123);
            }
            if (plot.needsWater) {
                ActionExecutor.getInstance().useItem(Board.currentId, i, 124);
            }
            // Item 111 is sent only when endTime is set, endTime/60 is within 15 of growTime*60,
            // and progress is under 100. The repeat count assumes 30 points per use, so progress
            // 45 needs ceil(55/30) = 2 uses.
            if (plot.endTime > 0L && Math.abs(ItemLookup.getCrop(plot.cropId).growTime * 60 - plot.endTime / 60L) < 15L && plot.progress < 100) {
                int repeats = (int) Math.ceil((100.0 - plot.progress) / 30.0);
                for (int j = 0; j < repeats; j++) {
                    ActionExecutor.getInstance().useItem(Board.currentId, i, 111);
                }
            }
        }

        MenuBuilder.syncExtraCapacity(116);
        MenuBuilder.syncExtraCapacity(117);
        MenuBuilder.syncExtraCapacity(122);
        MenuBuilder.syncExtraCapacity(120);
        MenuBuilder.syncExtraCapacity(121);

        // Category 4 gets 116. Categories 1 and 2 get 117 or 118, plus 121 and 120 according to
        // the toggles.
        for (int i = 0; i < Board.units.size(); i++) {
            MovingUnit unit = (MovingUnit) Board.units.elementAt(i);
            if (ItemLookup.getAnimalType(unit.type).category == 4) {
                ActionExecutor.getInstance().useItem(Board.currentId, unit.id, 116);
            } else if (ItemLookup.getAnimalType(unit.type).category == 1) {
                ActionExecutor.getInstance().useItem(Board.currentId, unit.id, 117);
                if (unit.toggles[0]) {
                    ActionExecutor.getInstance().useItem(Board.currentId, unit.id, 121);
                }
                if (unit.toggles[1]) {
                    ActionExecutor.getInstance().useItem(Board.currentId, unit.id, 120);
                }
            } else if (ItemLookup.getAnimalType(unit.type).category == 2) {
                ActionExecutor.getInstance().useItem(Board.currentId, unit.id, 118);
                if (unit.toggles[0]) {
                    ActionExecutor.getInstance().useItem(Board.currentId, unit.id, 121);
                }
                if (unit.toggles[1]) {
                    ActionExecutor.getInstance().useItem(Board.currentId, unit.id, 120);
                }
            }
            // Once elapsed reaches buildTime * 60, 122 is sent at an assumed 20 points per use, so
            // progress 50 gives ceil(50/20) = 3 uses.
            if (ItemLookup.getAnimalType(unit.type).buildTime * 60 <= unit.elapsed && unit.progress < 100) {
                int repeats = (int) Math.ceil((100.0 - unit.progress) / 20.0);
                for (int j = 0; j < repeats; j++) {
                    ActionExecutor.getInstance().useItem(Board.currentId, unit.id, 122);
                }
            }
        }

        boolean hasGrown = false;
        for (int i = 0; i < Board.units.size(); i++) {
            MovingUnit unit = (MovingUnit) Board.units.elementAt(i);
            if (ItemLookup.getAnimalType(unit.type).category == 1 && ItemLookup.getAnimalType(unit.type).buildTime * 60 <= unit.elapsed) {
                hasGrown = true;
            }
        }

        // Poll every second until the grown category 1 units (those sent 122 above) reach full
        // progress, then run the follow-up action.
        if (hasGrown) {
            boolean waiting = true;
            boolean allFull = false;
            // allFull keeps the verdict from the last grown unit checked. A grown unit below 100
            // breaks the scan with false, so the action runs only on a pass where every grown
            // category 1 unit is at 100.
            while (waiting) {
                for (int i = 0; i < Board.units.size(); i++) {
                    MovingUnit unit = (MovingUnit) Board.units.elementAt(i);
                    if (ItemLookup.getAnimalType(unit.type).category != 1 || ItemLookup.getAnimalType(unit.type).buildTime * 60 > unit.elapsed) {
                        continue;
                    }
                    if (unit.progress == 100) {
                        allFull = true;
                        continue;
                    }
                    allFull = false;
                    break;
                }
                if (allFull) {
                    Board.getInstance();
                    Board.runAction(1, 0, Board.selection);
                    waiting = false;
                }
                // The sleep also runs after the action, so the loop exits about one second later.
                try {
                    Thread.sleep(1000L);
                } catch (Exception e) {
                }
            }
        }

        // Shown on every path that passes the flag check.
        GameCanvas.showMessage((String) ResourceLoader.settings.get("f"));
    }
}
