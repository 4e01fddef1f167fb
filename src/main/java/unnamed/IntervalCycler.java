/*
 * Uses a chosen list of items in turn, one every intervalMs milliseconds, on a background thread
 * that a menu toggles. execute first reads an enable flag from the settings and, when it is 0 or
 * unreadable, shows the configured message instead. The state then picks the menu, the list
 * editor, the start/stop toggle, or the interval prompt and its parse. The list text, its split
 * form and the interval are statics shared by run, configure and save; save writes the text and
 * interval as one record-store record.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import main.GameCanvas;
import main.HieuNguyen;

public final class IntervalCycler
    implements Runnable, CommandListener, Action
{

    /**
     * State: 0 menu, 1 edit list, 2 toggle loop, 3 ask interval, 4 read the answer.
     */
    public IntervalCycler(int initialState)
    {
        state = initialState;
    }

    public final void execute()
    {
        // The setting holds two key=value pairs joined by '&': an enable flag and the message shown when it is off.
        String as1[] = splitToArray((String)ResourceLoader.settings.get((new String(new byte[0]))), (new String(new byte[] {
            38
        })));
        String as2[] = splitToArray(as1[0], (new String(new byte[] {
            61
        })));
        String as3[] = splitToArray(as1[1], (new String(new byte[] {
            61
        })));
        // A non-numeric flag lands in the catch and shows the same message as a flag of 0.
        try
        {
            if(Integer.parseInt(as2[1]) == 0)
            {
                GameCanvas.showMessage(as3[1]);
                return;
            }
        }
        catch(Exception exception)
        {
            GameCanvas.showMessage(as3[1]);
            return;
        }
        // Any other version moves the state past every case, so nothing runs.
        state += GameConfig.version != 3610 ? 6 : 0;
        switch(state)
        {
        case 0:
            Vector vector = new Vector();
            // The first item's label is chosen by running, so it follows the loop's current state.
            vector.addElement(new MenuItem(running ? (String)ResourceLoader.settings.get(new String(new char[0])) : (String)ResourceLoader.settings.get(new String(new char[0])), new IntervalCycler(2)));
            vector.addElement(new MenuItem((String)ResourceLoader.settings.get(new String(new char[0])), new IntervalCycler(1)));
            vector.addElement(new MenuItem((String)ResourceLoader.settings.get(new String(new char[0])), new IntervalCycler(3)));
            MenuDisplay.getInstance().show(vector, 0);
            break;

        // The box starts with the current list text, whose items are separated by '|'.
        case 1:
            inputBox = new TextBox((String)ResourceLoader.settings.get(new String(new char[0])), itemList, 9999, TextField.ANY);
            inputBox.addCommand(confirmCommand = new Command((String)ResourceLoader.settings.get(new String(new char[0])), Command.OK, 1));
            inputBox.addCommand(cancelCommand = new Command((String)ResourceLoader.settings.get(new String(new char[0])), Command.CANCEL, 2));
            inputBox.setCommandListener(this);
            Display.getDisplay(HieuNguyen.instance).setCurrent(inputBox);
            break;

        // Starting creates a new thread and stores it in loop, so a thread from an earlier start
        // exits. Stopping lets run end after its current sleep.
        case 2:
            running = !running;
            if(running)
                (loop = new Thread(this)).start();
            GameCanvas.showMessage(running ? (String)ResourceLoader.settings.get(new String(new char[0])) : (String)ResourceLoader.settings.get(new String(new char[0])));
            break;

        case 3:
            // Passes a state-4 instance and the current interval cut to int to the input page.
            GameCanvas.pageManager.showInput((String)ResourceLoader.settings.get(new String(new char[0])), new IntervalCycler(4), 1, (int)intervalMs);
            break;

        // A non-number keeps the old interval and shows an error message; save runs only after a
        // good parse.
        case 4:
            try
            {
                intervalMs = Long.parseLong(GameCanvas.pageManager.getInput());
                save();
            }
            catch(Exception exception1)
            {
                GameCanvas.showMessage((String)ResourceLoader.settings.get(new String(new char[0])));
            }
            break;
        }
    }

    /**
     * Confirm re-splits and saves the text, then returns to the game canvas; Cancel returns
     * without any change.
     */
    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == confirmCommand)
        {
            itemList = inputBox.getString();
            items = split(itemList, "|");
            save();
            Display.getDisplay(HieuNguyen.instance).setCurrent(GameCanvas.instance);
        }
        if(command == cancelCommand)
            Display.getDisplay(HieuNguyen.instance).setCurrent(GameCanvas.instance);
    }

    /**
     * Sets list and interval without saving, and rebuilds items so it stays in step with itemList.
     */
    public static void configure(String itemText, long newInterval)
    {
        itemList = itemText;
        intervalMs = newInterval;
        items = split(itemList, "|");
    }

    /**
     * i walks items and wraps to 0: with ["a","b"], uses go a, b, a, and so on, each followed by a
     * sleep. The i < size check covers items being replaced by a shorter list between turns. An
     * interrupted sleep is ignored and the loop goes on.
     */
    public final void run()
    {
        for(int i = 0; running && loop == Thread.currentThread();)
        {
            if(i < items.size())
                Inventory.getInstance().useItem((String)items.elementAt(i));
            i++;
            if(i >= items.size())
                i = 0;
            try
            {
                Thread.sleep(intervalMs);
            }
            catch(Exception exception) { }
        }

    }

    /**
     * In an empty store addRecord creates record 1, which later saves overwrite with setRecord.
     * The message shown reports success or failure.
     */
    private static void save()
    {
        RecordStore recordstore = null;
        try
        {
            recordstore = RecordStore.openRecordStore(recordStoreName, true);
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            dataoutputstream.writeUTF(itemList);
            dataoutputstream.writeLong(intervalMs);
            byte recordBytes[] = bytearrayoutputstream.toByteArray();
            bytearrayoutputstream.close();
            dataoutputstream.close();
            if(recordstore.getNumRecords() <= 0)
                recordstore.addRecord(recordBytes, 0, recordBytes.length);
            else
                recordstore.setRecord(1, recordBytes, 0, recordBytes.length);
            recordstore.closeRecordStore();
            GameCanvas.showMessage((String)ResourceLoader.settings.get(new String(new char[0])));
        }
        catch(Exception exception)
        {
            // A failed write still closes the store it opened.
            ByteCodec.close(recordstore);
            GameCanvas.showMessage((String)ResourceLoader.settings.get(new String(new char[0])));
        }
    }

    /**
     * A trailing sep is added when missing, so the last piece is kept; i = j + 1 steps over a
     * one-character sep.
     */
    private static Vector split(String packed, String sep)
    {
        String terminated = packed;
        if(!terminated.endsWith(sep))
            terminated = (new StringBuffer()).append(packed).append(sep).toString();
        Vector vector = new Vector();
        int i = 0;
        int j;
        while((j = terminated.indexOf(sep, i)) != -1)
        {
            vector.addElement(terminated.substring(i, j));
            i = j + 1;
        }
        return vector;
    }

    /**
     * Like split but returns an array: "k=v" split on "=" gives {"k","v"}, and "k" gives {"k"}.
     */
    private static String[] splitToArray(String packed, String sep)
    {
        String terminated = packed;
        if(!terminated.endsWith(sep))
            terminated = (new StringBuffer()).append(packed).append(sep).toString();
        Vector vector = new Vector();
        int i = 0;
        int j;
        while((j = terminated.indexOf(sep, i)) != -1)
        {
            vector.addElement(terminated.substring(i, j));
            i = j + 1;
        }
        String pieces[] = new String[vector.size()];
        vector.copyInto(pieces);
        return pieces;
    }

    private int state;
    private static volatile boolean running = false;
    // Only the thread of the latest start loops: one left from an earlier start ends.
    private static volatile Thread loop;
    private Command confirmCommand;
    private Command cancelCommand;
    private TextBox inputBox;
    /**
     * Text form of the list; items is rebuilt from it each time it changes.
     */
    public static String itemList;
    /**
     * Milliseconds slept between two uses.
     */
    public static long intervalMs;
    private static Vector items;
    public static String recordStoreName = new String(new byte[0]);

    /**
     * Defaults that hold until configure, the editor or the prompt replace them.
     */
    static 
    {
        itemList = Constants2.defaultItems;
        intervalMs = 2000L;
        items = split(itemList, "|");
    }
}
