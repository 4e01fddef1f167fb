package unnamed;

import java.util.Vector;

public final class AutoMenu implements Action {

    public final void execute() {
        Vector menu = new Vector();

        menu.addElement(new MenuEntry("1.png",  AutoRepeatTask3.enabled  ? "(Bật)" : "Tắt", new AutoRepeatTask3(0)));
        menu.addElement(new MenuEntry("2.png",  MonitorTask4.running     ? "(Bật)" : "Tắt", new MonitorTask4(0)));
        menu.addElement(new MenuEntry("3.png",  MonitorTask5.running     ? "(Bật)" : "Tắt", new MonitorTask5(0)));
        menu.addElement(new MenuEntry("4.png",  MonitorTask6.running     ? "(Bật)" : "Tắt", new MonitorTask6(0)));
        menu.addElement(new MenuEntry("5.png",  MonitorTask7.running     ? "(Bật)" : "Tắt", new MonitorTask7(0)));
        menu.addElement(new MenuEntry("6.png",  MonitorTask8.running     ? "(Bật)" : "Tắt", new MonitorTask8(0)));
        menu.addElement(new MenuEntry("7.png",  MonitorTask9.running     ? "(Bật)" : "Tắt", new MonitorTask9(0)));
        menu.addElement(new MenuEntry("8.png",  MonitorTask10.running    ? "(Bật)" : "Tắt", new MonitorTask10(0)));
        menu.addElement(new MenuEntry("9.png",  MonitorTask11.running    ? "(Bật)" : "Tắt", new MonitorTask11(0)));
        menu.addElement(new MenuEntry("10.png", AutoRepeatTask12.enabled ? "(Bật)" : "Tắt", new AutoRepeatTask12(0)));
        menu.addElement(new MenuEntry("11.png", AutoRepeatTask13.enabled ? "(Bật)" : "Tắt", new AutoRepeatTask13(0)));
        menu.addElement(new MenuEntry("12.png", AutoRepeatTask2.enabled  ? "(Bật)" : "Tắt", new AutoRepeatTask2(0)));

        Board.clearItems();
        Board.setItems(menu);
    }
}
