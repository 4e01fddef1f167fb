/*
 * Keeps a stored list of "name-number" favorites. Case 0 reads the list, then offers adding the
 * current account if its score exceeds 2000000000 and it is not yet listed, and offers browsing
 * the list. Browsing shows one item per entry plus a clear item, and picking an entry passes its
 * number to HarvestController.open. The list is the static items vector, written by save as one
 * joined string under storeName. Cases 1, 2 and 4 work on the items case 0 loaded, so they rely on
 * that menu having been shown.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import main.GameCanvas;

public final class FavoritesMenu
    implements Action
{

    /**
     * State picks the case: 0 top menu, 1 add current account, 2 list, 3 clear.
     */
    public FavoritesMenu(int initialState)
    {
        state = initialState;
    }

    /**
     * For list entries: state 4 opens entry entryIndex; the first argument is not used.
     */
    private FavoritesMenu(int i, int entryIndex)
    {
        state = 4;
        index = entryIndex;
    }

    public final void execute()
    {
        // Any other version moves the state past every case, so nothing runs.
        state += GameConfig.version != 3610 ? 6 : 0;
        switch(state)
        {
        // A missing or unreadable record only prints the message and leaves items unchanged, so
        // the menu is built from the list already in memory.
        case 0:
            try
            {
                ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(ByteCodec.lookup(storeName));
                DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
                items = split(datainputstream.readUTF(), new String(new byte[] {
                    124
                }));
                datainputstream.close();
                bytearrayinputstream.close();
            }
            catch(Exception exception) { System.out.println(exception.getMessage()); }
            Vector menuEntries = new Vector();
            boolean hasChoice = false;
            // hasChoice records whether either item was added; with neither, a message is shown in
            // place of the menu.
            if (BattleScreen.currentAccount != null && BattleScreen.currentAccount.score > 2000000000 && !hasItemWithPrefix(BattleScreen.currentAccount.name))
            {
                menuEntries.addElement(new MenuItem(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), new FavoritesMenu(1)));
                hasChoice = true;
            }
            if (!items.isEmpty())
            {
                menuEntries.addElement(new MenuItem(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), new FavoritesMenu(2)));
                hasChoice = true;
            }
            if (!hasChoice)
            {
                GameCanvas.showMessage(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")));
                break;
            }
            MenuDisplay.getInstance().show(menuEntries, 0);
            break;

        // Appends the account name and its score joined by '-'. The score becomes the number that
        // case 4 later parses.
        case 1:
            items.addElement((new StringBuffer()).append(BattleScreen.currentAccount.name).append("-").append(Integer.toString(BattleScreen.currentAccount.score)).toString());
            if (save())
                GameCanvas.showMessage((new StringBuffer()).append(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""))).append(BattleScreen.currentAccount.name).toString());
            else
            {
                // Not stored: dropped again, so adding it is offered once more.
                items.removeElementAt(items.size() - 1);
                GameCanvas.showMessage(Constants2.saveFailed);
            }
            break;

        // Each item carries its own index i, so case 4 looks its entry up in items when chosen;
        // the clear item always comes last.
        case 2:
            Vector favoriteEntries = new Vector();
            if (!items.isEmpty())
            {
                for(int i = 0; i < items.size(); i++)
                {
                    String nameAndId[] = splitPair((String)items.elementAt(i));
                    favoriteEntries.addElement(new MenuItem(nameAndId[0], new FavoritesMenu(4, i)));
                }

            }
            favoriteEntries.addElement(new MenuItem(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), new FavoritesMenu(3)));
            MenuDisplay.getInstance().show(favoriteEntries, 0);
            break;

        // Empties memory and deletes the record; case 0 then keeps this empty list when its read
        // fails.
        case 3:
            items.removeAllElements();
            ItemCatalog.deleteStore(storeName);
            GameCanvas.showMessage(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")));
            break;

        // Integer.parseInt throws on a non-numeric part, and the entry at index must still exist.
        case 4:
            String nameAndId[] = splitPair((String)items.elementAt(index));
            HarvestController.getInstance().open(Integer.parseInt(nameAndId[1]));
            break;
        }
    }

    /**
     * Matches on name plus '-', so "bob" does not match "bobby-5"; every entry is scanned.
     */
    private static boolean hasItemWithPrefix(String accountName)
    {
        boolean matched = false;
        for(int i = 0; i < items.size(); i++)
            if(((String)items.elementAt(i)).startsWith(accountName + "-"))
                matched = true;

        return matched;
    }

    /**
     * Example: "a-b-42" gives {"a-b", "42"}.
     */
    private static String[] splitPair(String entryText)
    {
        String nameAndId[] = new String[2];
        // The id after the last '-', so a name may hold one.
        int i = entryText.lastIndexOf((new String(new byte[] {
            45
        })));
        nameAndId[0] = entryText.substring(0, i);
        nameAndId[1] = entryText.substring(i + 1, entryText.length());
        return nameAndId;
    }

    /**
     * Each entry is followed by the separator and the whole string is written with writeUTF; any
     * exception gives false.
     */
    private static boolean save()
    {
        try
        {
            StringBuffer stringbuffer = new StringBuffer();
            for(int i = 0; i < items.size(); i++)
                stringbuffer.append((new StringBuffer()).append((String)items.elementAt(i)).append(new String(new byte[] {
                    124
                })).toString());

            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            dataoutputstream.writeUTF(stringbuffer.toString());
            dataoutputstream.close();
            ByteCodec.store(storeName, bytearrayoutputstream.toByteArray());
            bytearrayoutputstream.close();
            return true;
        }
        catch(Exception exception) { return false; }
    }

    /**
     * Appends sep when it is missing, so the last piece is still emitted: "a", sep, "b" and "a",
     * sep, "b", sep both give ["a","b"], while "" gives [""]. The step i = j + 1 assumes a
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

    private int state;
    private int index;
    private static String storeName = new String(new byte[0]);
    /**
     * Shared by all instances; filled by case 0 and changed by cases 1 and 3.
     */
    private static Vector items = new Vector();

}
