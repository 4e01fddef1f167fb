/*
 * Shows a form of six numbers, the session index and the first five entry values, but only when a
 * status read from the loaded settings allows it, and passes the edited numbers to
 * HarvestController.apply. show builds the fields and commands and registers this object as their
 * listener, so commandAction can only respond after show has run. Both commands end on the game
 * canvas. The one shared instance holds the form and fields from the latest show call.
 */
package unnamed;

import java.util.Vector;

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

public final class ConfigForm implements CommandListener {
    /**
     * Created on the first getInstance call and reused after that, so every caller shares the same
     * form and fields.
     */
    private static ConfigForm instance;
    private Form form;
    private Command saveCommand;
    private Command backCommand;
    private TextField indexField;
    private TextField firstField;
    private TextField secondField;
    private TextField thirdField;
    private TextField fourthField;
    private TextField fifthField;

    public static ConfigForm getInstance() {
        if (instance == null) {
            instance = new ConfigForm();
        }
        return instance;
    }

    public final void show() {
        String[] parts;
        // The settings text is cut into parts at one separator, and parts[0] is cut again at a
        // second separator. Index 1 of each pair is the text after that second separator. Writing
        // S1 and S2 for the two separators, the text "aS2 3S1bS2 done" gives the status 3 and the
        // message "done".
        String[] statusPair = split((parts = split((String)ResourceLoader.settings.get(new String(new byte[] { })), (String)new String(new byte[] { 38 })))[0], new String(new byte[] { 61 }));
        String[] messagePair = split(parts[1], new String(new byte[] { 61 }));
        try {
            // A status of 0, or one that does not parse as an int, shows the message and builds no
            // form. Any other number, such as 3, goes on to build the form.
            if (Integer.parseInt(statusPair[1]) == 0) {
                GameCanvas.showMessage(messagePair[1]);
                return;
            }
        }
        catch (Exception exception) {
            GameCanvas.showMessage(messagePair[1]);
            return;
        }
        // Copies each session entry's value. Only the first five fill fields below.
        short[] values = new short[HieuNguyen.session.entries.size()];
        for (int i = 0; i < values.length; ++i) {
            values[i] = ((Entry)HieuNguyen.session.entries.elementAt(i)).value;
        }
        this.form = new Form(Constants2.formTitle);
        // Each field starts from the current number, holds up to 100 characters and takes integer
        // input only, through the NUMERIC constraint.
        this.indexField = new TextField(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), Integer.toString(HieuNguyen.session.index), 100, TextField.NUMERIC);
        this.form.append(this.indexField);
        this.firstField = new TextField(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), Integer.toString(values[0]), 100, TextField.NUMERIC);
        this.form.append(this.firstField);
        this.secondField = new TextField(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), Integer.toString(values[1]), 100, TextField.NUMERIC);
        this.form.append(this.secondField);
        this.thirdField = new TextField(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), Integer.toString(values[2]), 100, TextField.NUMERIC);
        this.form.append(this.thirdField);
        this.fourthField = new TextField(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), Integer.toString(values[3]), 100, TextField.NUMERIC);
        this.form.append(this.fourthField);
        this.fifthField = new TextField(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), Integer.toString(values[4]), 100, TextField.NUMERIC);
        this.form.append(this.fifthField);
        // commandAction tells the two commands apart by object identity, so it must compare
        // against the commands created here.
        this.saveCommand = new Command(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), Command.OK, 1);
        this.form.addCommand(this.saveCommand);
        this.backCommand = new Command(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), Command.BACK, 2);
        this.form.addCommand(this.backCommand);
        this.form.setCommandListener(this);
        Display.getDisplay(HieuNguyen.instance).setCurrent(this.form);
    }

    public final void commandAction(Command command, Displayable displayable) {
        // All six numbers are parsed before anything changes, so a bad sixth value leaves nothing
        // applied. The index must fit a byte (-128 to 127) and each value a short (-32768 to
        // 32767).
        if (command == this.saveCommand) {
            byte index;
            short[] values = new short[5];
            try {
                index = Byte.parseByte(this.indexField.getString());
                values[0] = Short.parseShort(this.firstField.getString());
                values[1] = Short.parseShort(this.secondField.getString());
                values[2] = Short.parseShort(this.thirdField.getString());
                values[3] = Short.parseShort(this.fourthField.getString());
                values[4] = Short.parseShort(this.fifthField.getString());
            } catch (NumberFormatException e) {
                // A cleared number, or one out of its byte or short range, applies nothing: an alert,
                // then the form again.
                Display.getDisplay(HieuNguyen.instance).setCurrent(new Alert("", e.getMessage(), null, AlertType.ERROR), this.form);
                return;
            }
            // The overlay flag is cleared and a screen is pushed before apply runs. Only after
            // that does the canvas become current.
            GameCanvas.hasOverlay = false;
            GameCanvas.pushScreen(new StringBuffer().append(Constants2.formTitle).append("").toString());
            HarvestController.getInstance().apply(index, values[0], values[1], values[2], values[3], values[4]);
            Display.getDisplay(HieuNguyen.instance).setCurrent(GameCanvas.instance);
        }
        // Back throws away the edits, restores the battle screen and returns to the canvas.
        if (command == this.backCommand) {
            BattleScreen.restore();
            Display.getDisplay(HieuNguyen.instance).setCurrent(GameCanvas.instance);
        }
    }

    /**
     * Appends one separator when the text lacks a trailing one, so the last piece is kept. With
     * separator S, "aSb" gives ["a","b"], "aSSb" gives ["a","","b"], "abS" gives ["ab"], and ""
     * gives [""].
     */
    private static String[] split(String text, String separator) {
        String padded = !text.endsWith(separator) ? text + separator : text;
        Vector<String> vector = new Vector<String>();
        int start = 0;
        int end = -1;
        while ((end = padded.indexOf(separator, start)) != -1) {
            vector.addElement(padded.substring(start, end));
            // The scan resumes one character past each match, which fits the one-character
            // separators both callers pass.
            start = end + 1;
        }
        String[] result = new String[vector.size()];
        vector.copyInto(result);
        return result;
    }
}
