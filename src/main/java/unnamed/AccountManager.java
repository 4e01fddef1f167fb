/*
 * Keeps the saved login accounts and lets the user pick, edit or delete one through LCDUI screens.
 * execute loads the stored entries, fills a list with user names and shows it; commandAction then
 * handles the commands of the list and of the edit form, writing changes back to
 * EntryEditor.entries and saving through EntryEditor.save. Choosing OK copies the chosen user and
 * password into DeviceInfo's fields, starts it and returns to GameCanvas. pendingIndex carries the
 * picked row from the list to the edit form, while the static selectedIndex is the persisted
 * choice restored by load.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import main.GameCanvas;
import main.HieuNguyen;

public final class AccountManager
implements CommandListener, Action
{
    /**
     * Static, so it outlives each AccountManager; load overwrites it from storage, and the OK and
     * delete branches update it before saving.
     */
    public static int selectedIndex = 0;
    /**
     * Row highlighted when a list command fired; the edit form's OK later writes the edited entry
     * back at this row.
     */
    private int pendingIndex;
    private List accountList;
    private Command okCommand;
    private Command cancelCommand;
    private Command deleteCommand;
    private Command editCommand;
    private Form editForm;
    private TextField userField;
    private TextField passField;

    @Override
    public final void execute() {
        // Reloads on each call, so the list is rebuilt from the stored record after every save or
        // cancel.
        load();
        // List type 3 is List.IMPLICIT.
        this.accountList = new List(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("gQ2h1eeG7g24gbmjDom4gduG6rXQ=")), 3);
        // With no entries only Cancel is added, because OK, Edit and Delete all index into
        // entries.
        if (!EntryEditor.entries.isEmpty()) {
            for (int i = 0; i < EntryEditor.entries.size(); ++i) {
                this.accountList.append(AccountManager.splitAccount((String)EntryEditor.entries.elementAt(i))[0], null);
            }
            this.accountList.setSelectedIndex(selectedIndex, true);
            // Command types: 4 is OK, 1 is SCREEN, 2 is BACK.
            this.okCommand = new Command("OK", 4, 1);
            this.accountList.addCommand(this.okCommand);
            this.editCommand = new Command("Sửa", 1, 2);
            this.accountList.addCommand(this.editCommand);
            this.deleteCommand = new Command("Xóa", 1, 2);
            this.accountList.addCommand(this.deleteCommand);
        }
        // Added whether or not entries exist, so the list can always be left.
        this.cancelCommand = new Command("Hủy", 2, 2);
        this.accountList.addCommand(this.cancelCommand);
        this.accountList.setCommandListener(this);
        Display.getDisplay(HieuNguyen.instance).setCurrent(this.accountList);
    }

    /** Reads the stored accounts into EntryEditor.entries, and the selected index; EntryEditor adds to them. */
    static void load() {
        try {
            // The record must hold a UTF string of delimited entries followed by an int for the
            // selected index.
            ByteArrayInputStream bis = new ByteArrayInputStream(ByteCodec.lookup(Constants2.entriesKey));
            DataInputStream dis = new DataInputStream(bis);
            String raw = dis.readUTF();
            selectedIndex = dis.readInt();
            dis.close();
            bis.close();
            // entries is replaced only after both reads succeed; any exception is swallowed, so a
            // missing or short record leaves the previous entries in place.
            EntryEditor.entries = splitList(raw, new String(new byte[]{124}));
        }
        catch (Exception e) {
            // ignored
        }
    }

    /**
     * Serves both the account list and the edit form, telling them apart by the Displayable passed
     * in.
     */
    public final void commandAction(Command c, Displayable d) {
        if (d == this.accountList) {
            this.pendingIndex = this.accountList.getSelectedIndex();
            if (c == this.okCommand) {
                // BattleScreen is reset before the chosen account's fields are filled and
                // DeviceInfo is started.
                BattleScreen.reset();
                DeviceInfo.getInstance().accountField.set(AccountManager.splitAccount((String)EntryEditor.entries.elementAt(this.pendingIndex))[0]);
                DeviceInfo.getInstance().passwordField.set(AccountManager.splitAccount((String)EntryEditor.entries.elementAt(this.pendingIndex))[1]);
                DeviceInfo.getInstance().start();

                Display.getDisplay(HieuNguyen.instance).setCurrent(GameCanvas.instance);
                // The choice becomes selectedIndex and is persisted, so the next load highlights
                // it.
                AccountManager.selectedIndex = this.pendingIndex;
                EntryEditor.save();
                GameCanvas.showMessage(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("sxJBhbmcgY2h1eeG7g24gbmjDom4gduG6rXQuLi4=")));
            }
            if (c == this.cancelCommand) {
                Display.getDisplay(HieuNguyen.instance).setCurrent(GameCanvas.instance);
            }
            if (c == this.editCommand) {
                int idx = this.pendingIndex;
                // The form reuses the okCommand and cancelCommand fields, so the checks under d ==
                // editForm compare against these new commands; execute recreates the list's
                // commands when it runs again. Type 3 is CANCEL.
                this.editForm = new Form(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("sQ2jhu4luaCBz4butYQ==")));
                this.userField = new TextField("Tài khoản", AccountManager.splitAccount((String)EntryEditor.entries.elementAt(idx))[0], 1000, TextField.ANY);
                this.editForm.append(this.userField);
                // temporary accounts show their password in plain text
                this.passField = new TextField("Mật khẩu", AccountManager.splitAccount((String)EntryEditor.entries.elementAt(idx))[1], 1000, AccountManager.splitAccount((String)EntryEditor.entries.elementAt(idx))[0].startsWith("tmpusr") ? TextField.ANY : TextField.PASSWORD);
                this.editForm.append(this.passField);
                this.okCommand = new Command("OK", 4, 1);
                this.editForm.addCommand(this.okCommand);
                this.cancelCommand = new Command("Hủy", 3, 2);
                this.editForm.addCommand(this.cancelCommand);
                this.editForm.setCommandListener(this);
                Display.getDisplay(HieuNguyen.instance).setCurrent(this.editForm);
            }
            if (c == this.deleteCommand) {
                // The last remaining entry cannot be deleted; an alert is shown instead.
                if (EntryEditor.entries.size() > 1) {
                    EntryEditor.entries.removeElementAt(this.pendingIndex);
                    // An entry removed before the selected one moves it down by one; an index past
                    // the new end is reset, to 0.
                    if (this.pendingIndex < selectedIndex) {
                        --selectedIndex;
                    }
                    if (selectedIndex >= EntryEditor.entries.size()) {
                        selectedIndex = 0;
                    }
                    EntryEditor.save();
                    // Rebuilds the list so the removed row disappears.
                    this.execute();
                } else {
                    AccountManager.showAlert(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("tS2jDtG5nIHRo4buDIHjDs2Eh")));
                }
            }
        }
        if (d == this.editForm) {
            if (c == this.okCommand) {
                String id = this.userField.getString();
                String pass = this.passField.getString();
                // Both fields are required. splitAccount splits at the first '-', so a user name
                // containing '-' is refused, while a password may contain it.
                if (id.indexOf('-') >= 0) {
                    AccountManager.showAlert("Tài khoản không được chứa dấu -");
                } else if (!id.equals("") && !pass.equals("")) {
                    // Joined with the separator that splitAccount splits on and written over the
                    // entry at pendingIndex, the row chosen when Edit was pressed.
                    EntryEditor.entries.setElementAt(id + new String(new byte[]{45}) + pass, this.pendingIndex);
                    EntryEditor.save();
                    this.execute();
                } else {
                    AccountManager.showAlert(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("hVEsgdsOgIE1LIGtvIMSRxrDhu6NjIGLhu48gdHLhu5FuZyE=")));
                }
            }
            if (c == this.cancelCommand) {
                // Cancel drops the form and reopens the list without saving.
                this.execute();
            }
        }
    }

    // an entry is stored as "user-password"
    private static String[] splitAccount(String raw) {
        String[] result = new String[2];
        // raw must contain the separator: without it indexOf gives -1 and substring(0, -1) throws.
        // For "bob-a-b" the user is "bob" and the password "a-b".
        int m = raw.indexOf(new String(new byte[]{45}));
        result[0] = raw.substring(0, m);
        result[1] = raw.substring(m + 1, raw.length());
        return result;
    }

    /**
     * Splits raw at each delim into a Vector of substrings, keeping empty pieces between adjacent
     * delimiters.
     */
    private static Vector splitList(String raw, String delim) {
        int end;
        // A trailing delimiter is added when missing so the loop also captures the last piece; an
        // empty raw therefore yields one empty element.
        String terminated = raw.endsWith(delim) ? raw : raw + delim;
        Vector result = new Vector();
        int start = 0;
        while ((end = terminated.indexOf(delim, start)) != -1) {
            result.addElement(terminated.substring(start, end));
            // Advancing by one assumes delim is a single character.
            start = end + 1;
        }
        return result;
    }

    private static void showAlert(String message) {
        Alert alert = new Alert("", message, null, AlertType.INFO);
        // Setting an Alert alone returns to the screen that was showing once it is dismissed.
        Display.getDisplay(HieuNguyen.instance).setCurrent(alert);
    }
}
