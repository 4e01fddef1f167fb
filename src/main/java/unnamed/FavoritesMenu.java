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

    public FavoritesMenu(int i)
    {
        state = i;
    }

    private FavoritesMenu(int i, int j)
    {
        state = 4;
        index = j;
    }

    public final void execute()
    {
        // Any other version moves the state past every case, so nothing runs.
        state += GameConfig.version != 3610 ? 6 : 0;
        switch(state)
        {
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
            Vector vector = new Vector();
            boolean flag = false;
            if (BattleScreen.currentAccount != null && BattleScreen.currentAccount.score > 2000000000 && !hasItemWithPrefix(BattleScreen.currentAccount.name))
            {
                vector.addElement(new MenuItem(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), new FavoritesMenu(1)));
                flag = true;
            }
            if (!items.isEmpty())
            {
                vector.addElement(new MenuItem(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), new FavoritesMenu(2)));
                flag = true;
            }
            if (!flag)
            {
                GameCanvas.showMessage(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")));
                break;
            }
            MenuDisplay.getInstance().show(vector, 0);
            break;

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

        case 2:
            Vector vector1 = new Vector();
            if (!items.isEmpty())
            {
                for(int i = 0; i < items.size(); i++)
                {
                    String as[] = splitPair((String)items.elementAt(i));
                    vector1.addElement(new MenuItem(as[0], new FavoritesMenu(4, i)));
                }

            }
            vector1.addElement(new MenuItem(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), new FavoritesMenu(3)));
            MenuDisplay.getInstance().show(vector1, 0);
            break;

        case 3:
            items.removeAllElements();
            ItemCatalog.deleteStore(storeName);
            GameCanvas.showMessage(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")));
            break;

        case 4:
            String as1[] = splitPair((String)items.elementAt(index));
            HarvestController.getInstance().open(Integer.parseInt(as1[1]));
            break;
        }
    }

    private static boolean hasItemWithPrefix(String s)
    {
        boolean flag = false;
        for(int i = 0; i < items.size(); i++)
            if(((String)items.elementAt(i)).startsWith(s + "-"))
                flag = true;

        return flag;
    }

    private static String[] splitPair(String s)
    {
        String as[] = new String[2];
        // The id after the last '-', so a name may hold one.
        int i = s.lastIndexOf((new String(new byte[] {
            45
        })));
        as[0] = s.substring(0, i);
        as[1] = s.substring(i + 1, s.length());
        return as;
    }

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

    private static Vector split(String s, String s1)
    {
        String s2 = s;
        if(!s2.endsWith(s1))
            s2 = (new StringBuffer()).append(s).append(s1).toString();
        Vector vector = new Vector();
        int i = 0;
        int j;
        while((j = s2.indexOf(s1, i)) != -1)
        {
            vector.addElement(s2.substring(i, j));
            i = j + 1;
        }
        return vector;
    }

    private int state;
    private int index;
    private static String storeName = new String(new byte[0]);
    private static Vector items = new Vector();

}
