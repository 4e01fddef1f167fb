/*
 * Manages a stored list of "name-password" entries. A chooser menu offers a form to type a new
 * entry, or a quick add of the login held in the device fields, and both paths check the name
 * against the list before appending and saving it. The list is the static entries vector shared by
 * all instances. execute calls AccountManager.load before every case, and save writes the whole
 * list plus AccountManager.selectedIndex as one stored record. Each menu item is a new EntryEditor
 * whose constructor state picks the case that execute runs.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import main.GameCanvas;
import main.HieuNguyen;

public final class EntryEditor
    implements CommandListener, Action
{

    /**
     * The state is the case execute will run: 0 builds the chooser, 1 opens the form, 2 adds the
     * device login directly.
     */
    public EntryEditor(int initialState)
    {
        state = initialState;
    }

    public final void execute()
    {
        // Any other version moves the state past every case, so nothing runs.
        state += GameConfig.version != 3610 ? 6 : 0;
        // The stored accounts first, so an add keeps them.
        AccountManager.load();
        switch(state)
        {
        // The second item's name comes from the account field, or from the fallback name when that
        // field is blank; when both are blank, only the form item is offered.
        case 0:
            String loginName;
            if(!DeviceInfo.getInstance().accountField.getText().equals(""))
                loginName = DeviceInfo.getInstance().accountField.getText();
            else
                loginName = DeviceInfo.getInstance().fallbackName;
            Vector menuEntries = new Vector();
            menuEntries.addElement(new MenuItem(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), new EntryEditor(1)));
            if(!loginName.equals(""))
                menuEntries.addElement(new MenuItem((new StringBuffer()).append(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""))).append(loginName).toString(), new EntryEditor(2)));
            MenuDisplay.getInstance().show(menuEntries, 0);
            break;

        // Both fields start from lastName and lastValue, so an entry that was rejected or saved
        // can be retyped or changed. The form's commands reach this instance's commandAction,
        // which relies on the fields and commands set here.
        case 1:
            form = new Form(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")));
            nameField = new TextField(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), lastName, 1000, TextField.ANY);
            form.append(nameField);
            valueField = new TextField(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), lastValue, 1000, TextField.PASSWORD);
            form.append(valueField);
            statusItem = new StringItem("", null);
            form.append(statusItem);
            form.addCommand(saveCommand = new Command("", Command.OK, 1));
            form.addCommand(backCommand = new Command("", Command.CANCEL, 2));
            form.setCommandListener(this);
            Display.getDisplay(HieuNguyen.instance).setCurrent(form);
            break;

        // Same source choice as case 0: a blank account field switches both name and password to
        // the fallback pair. Nothing is added when the name is taken or holds '-', or when the
        // password is blank; wasSaved then stays false and the same message shows as for a failed
        // write.
        case 2:
            boolean wasSaved = false;
            if(DeviceInfo.getInstance().accountField.getText().equals(""))
            {
                if(isUniqueName(DeviceInfo.getInstance().fallbackName) && !DeviceInfo.getInstance().fallbackPassword.equals(""))
                {
                    entries.addElement((new StringBuffer()).append(DeviceInfo.getInstance().fallbackName).append("-").append(DeviceInfo.getInstance().fallbackPassword).toString());
                    wasSaved = save();
                }
            } else
            if(isUniqueName(DeviceInfo.getInstance().accountField.getText()) && !DeviceInfo.getInstance().passwordField.getText().equals(""))
            {
                entries.addElement((new StringBuffer()).append(DeviceInfo.getInstance().accountField.getText()).append("-").append(DeviceInfo.getInstance().passwordField.getText()).toString());
                wasSaved = save();
            }
            if(wasSaved)
                GameCanvas.showMessage(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")));
            else
                GameCanvas.showMessage(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")));
            break;
        }
    }

    /**
     * Both fields are copied into the statics before the command is checked, so even Back keeps
     * the typed text for the next form.
     */
    public final void commandAction(Command command, Displayable displayable)
    {
        String typedName = nameField.getString();
        String typedPassword = valueField.getString();
        lastName = typedName;
        lastValue = typedPassword;
        if(command == backCommand)
            Display.getDisplay(HieuNguyen.instance).setCurrent(GameCanvas.instance);
        // Save checks for an empty field first and a used name second, and each shows an alert and
        // clears the status line. Only a new name is appended and written, and the result goes to
        // the status line so the form stays on screen.
        if(command == saveCommand)
            if(typedName.equals("") || typedPassword.equals(""))
            {
                showAlert(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")));
                statusItem.setText("");
            } else
            if(isUniqueName(typedName))
            {
                entries.addElement((new StringBuffer()).append(typedName).append("-").append(typedPassword).toString());
                statusItem.setText(save() ? MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")) : Constants2.saveFailed);
            } else
            {
                showAlert(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")));
                statusItem.setText("");
            }
    }

    private static void showAlert(String alertText)
    {
        Display.getDisplay(HieuNguyen.instance).setCurrent(new Alert("", alertText, null, AlertType.INFO));
    }

    /**
     * Example: with entries ["bob-x"], "bob" gives false, "bo" true, and "a-b" false before the
     * loop. Every stored entry must hold '-', since an indexOf of -1 would make substring throw.
     */
    private static boolean isUniqueName(String wantedName)
    {
        // An entry is "name-password", read back split at its first '-': a name holding one is never taken.
        boolean unique = wantedName.indexOf("-") < 0;
        for(int i = 0; i < entries.size(); i++)
            if(((String)entries.elementAt(i)).substring(0, ((String)entries.elementAt(i)).indexOf("-")).equals(wantedName))
                unique = false;

        return unique;
    }

    /**
     * Writes the joined list as a modified-UTF string, then the selected index as an int, and
     * stores the bytes under Constants2.entriesKey. Any exception, including one from
     * ByteCodec.store or writeUTF's 65535-byte limit, returns false.
     */
    public static boolean save()
    {
        try
        {
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            dataoutputstream.writeUTF(join(entries));
            dataoutputstream.writeInt(AccountManager.selectedIndex);
            dataoutputstream.close();
            ByteCodec.store(Constants2.entriesKey, bytearrayoutputstream.toByteArray());
            bytearrayoutputstream.close();
            return true;
        }
        catch(Exception exception) { return false; }
    }

    /**
     * Every element, the last included, is followed by the one-byte separator, so two entries give
     * entry, sep, entry, sep, and an empty vector gives "".
     */
    private static String join(Vector vector)
    {
        StringBuffer stringbuffer = new StringBuffer();
        for(int i = 0; i < vector.size(); i++)
            stringbuffer.append((new StringBuffer()).append((String)vector.elementAt(i)).append(new String(new byte[] {
                124
            })).toString());

        return stringbuffer.toString();
    }

    /**
     * Shared by all instances and by save; each element is "name-password".
     */
    public static Vector entries = new Vector();
    private int state;
    private Form form;
    private TextField nameField;
    private TextField valueField;
    private Command saveCommand;
    private Command backCommand;
    private StringItem statusItem;
    /**
     * Static, so typed text survives from one form instance to the next.
     */
    private static String lastName = "";
    private static String lastValue = "";

}
