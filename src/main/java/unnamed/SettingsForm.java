/*
 * Edits and saves two timing settings. execute shows a form with the current poll period and sleep
 * delay. On save, commandAction parses both, writes them as two longs under storeKey, shows a
 * notice and returns to the canvas. SettingsStore.load reads the same two longs back in the same
 * order at startup.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import main.GameCanvas;
import main.HieuNguyen;

public final class SettingsForm implements CommandListener, Action {
    private int step;
    private TextField pollField;
    private TextField delayField;
    private Command saveCommand;
    private Command cancelCommand;
    /**
     * Starts at 50 and is replaced by a saved or edited value.
     */
    public static long pollPeriod = 50L;
    /**
     * The pause in milliseconds between actions in the monitor task loops. Defaults to 2000.
     */
    public static long sleepDelay = 2000L;
    public static String storeKey = new String(new byte[] { });

    /**
     * The mode argument is not used, and the step always starts at 0.
     */
    public SettingsForm(int mode) {
        this.step = 0;
    }

    public final void execute() {
        // Any other build id moves the step past every case.
        this.step += GameConfig.version == 3610 ? 0 : 6;
        switch (this.step) {
            case 0: {
                Form form = new Form(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")));
                // Each field allows five characters, so typed values stay within 99999. Both
                // fields take integer input only.
                this.pollField = new TextField(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), Long.toString(SettingsForm.pollPeriod), 5, TextField.NUMERIC);
                form.append(this.pollField);
                this.delayField = new TextField(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), Long.toString(SettingsForm.sleepDelay), 5, TextField.NUMERIC);
                form.append(this.delayField);
                this.saveCommand = new Command(new String(new char[] { }), Command.OK, 1);
                form.addCommand(this.saveCommand);
                this.cancelCommand = new Command(new String(new char[] { }), Command.CANCEL, 2);
                form.addCommand(this.cancelCommand);
                form.setCommandListener(this);
                Display.getDisplay(HieuNguyen.instance).setCurrent(form);
                return;
            }
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.saveCommand) {
            String notice;
            try {
                // The poll period is assigned before the delay is parsed, so a bad delay leaves
                // the new poll period in memory while neither value is written.
                SettingsForm.pollPeriod = Long.parseLong(this.pollField.getString());
                SettingsForm.sleepDelay = Long.parseLong(this.delayField.getString());
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream dataOutputStream = new DataOutputStream(bos);
                    // Sixteen bytes in total, the poll period first and then the delay, the order
                    // SettingsStore.load reads them.
                    dataOutputStream.writeLong(SettingsForm.pollPeriod);
                    dataOutputStream.writeLong(SettingsForm.sleepDelay);
                    dataOutputStream.close();
                    ByteCodec.store(storeKey, bos.toByteArray());
                    bos.close();
                    notice = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""));
                    GameCanvas.showMessage(notice);
                } catch (Exception exception) {
                    notice = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""));
                    GameCanvas.showMessage(notice);
                }
            } catch (Exception exception) {
                Display display = Display.getDisplay(HieuNguyen.instance);
                Alert alert = new Alert("", exception.getMessage(), null, AlertType.ERROR);
                // The alert returns to the canvas itself once dismissed.
                display.setCurrent(alert, GameCanvas.instance);
                return;
            }
            Display.getDisplay(HieuNguyen.instance).setCurrent(GameCanvas.instance);
        }
        // Cancel leaves both values unchanged.
        if (command == this.cancelCommand) {
            Display.getDisplay(HieuNguyen.instance).setCurrent(GameCanvas.instance);
        }
    }
}
