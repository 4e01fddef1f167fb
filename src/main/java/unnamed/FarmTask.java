package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class FarmTask implements Runnable, Action {

    private Board farm;
    private int stage;
    private int index;

    public FarmTask(Board farm, int stage, int index) {
        this.farm = farm;
        this.stage = stage;
        this.index = index;
    }

    private FarmTask(int index) {
        this.index = index;
    }

    public final void execute() {
        switch (stage) {

            case 0: {
                Vector menuItems = new Vector();

                for (int i = 0; i < Board.records.size(); i++) {
                    KeyedRecord entry =
                            (KeyedRecord) Board.records.elementAt(i);

                    if (ItemLookup.getCrop(entry.key) != null) {
                        MenuItem2 item =
                                new MenuItem2(
                                        new StringBuffer()
                                                .append(entry.label)
                                                .append("(")
                                                .append(entry.count)
                                                .append(")")
                                                .toString(),
                                        entry,
                                        new FarmTask(farm, 1, i));

                        menuItems.addElement(item);
                    }
                }

                Board.clearItems();
                Board.setItems(menuItems);
            }
            break;

            case 1:
                new Thread(new FarmTask(index)).start();
                break;
        }
    }

    public final void run() {
        KeyedRecord record =
                (KeyedRecord) Board.records.elementAt(index);

        int required = Board.plots.size();

        if (record.count < required + 2) {
            ActionExecutor.getInstance().buyItem(
                    record.key,
                    (byte) (required + 2),
                    1);
        }

        for (int i = 0; i < Board.plots.size(); i++) {
            FarmPlot plot =
                    (FarmPlot) Board.plots.elementAt(i);

            if (plot.itemImage > 5) {

                if (plot.level == 2)
                    plot.groundTile = 120;
                else
                    plot.groundTile = 34;

                plot.itemImage = 0;

                Canvas2.tiles[
                        plot.tileY * Canvas2.columns + plot.tileX
                ] = plot.groundTile;

                if (plot.cropId != -1) {
                    ActionExecutor.getInstance().clearPlot(
                            Board.currentId,
                            i,
                            -1);
                }

                plot.cropId = -1;
            }

            Board.refreshPlot(index, i);
        }

        try {
            Thread.sleep(1000L);
        } catch (Exception e) {
        }

        for (int i = 0; i < Board.plots.size(); i++) {

            FarmPlot plot =
                    (FarmPlot) Board.plots.elementAt(i);

            if (plot.cropId == -1) {

                KeyedRecord r =
                        (KeyedRecord) Board.records.elementAt(index);

                ActionExecutor.getInstance().buyItem(
                        r.key,
                        (byte) 1,
                        1);

                Board.refreshPlot(index, i);
            }
        }

        GameCanvas.showMessage(
                (String) ResourceLoader.settings.get(
                        new String(new byte[] {103})
                )
        );
    }
}
