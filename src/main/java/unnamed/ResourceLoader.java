package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.HieuNguyen;

public final class ResourceLoader implements Runnable {

    public static String updateMessage = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(
            "oUuG6pXQgdGnhur9jLCDEkcOjIHjhuqN5IHJhIGzhu5dpIQpQaGnDqm4gYuG6o24gxJHDoyBxdcOhIGPFqSB2w6Aga2jDtG5nIGPDsm4gc+G7rSBk4bulbmcgxJHGsOG7o2MuCkLhuqFuIGjDo3kgdHJ1eSBj4bqtcCB2w6AgdOG6o2kgcGhpw6puIGLhuqNuIG3hu5tpIG5o4bqldCB24bubaSBjw6FjIHTDrW5oIG7Eg25nIMSR4bqneSDEkeG7pyBuaOG6pXQgdOG6oWkgxJHhu4thIGNo4buJOiBodHRwOi8vYXYuZ2FtZXZuMjRoLm5ldAo="));

    public static boolean failed = false;

    private static int appVersion = 120;

    public static Hashtable settings;
    public static String authorName;
    public static byte minLevel;

    public final void run() {
        try {

            String url = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(
                    "GaHR0cDovL3N2LmdhbWV2bjI0aC5uZXQvYXZhdGFyX2F1dG9fZmFybS9pbmRleC5waHA="));
            HttpConnection conn = (HttpConnection) Connector.open(url);

            conn.setRequestMethod(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("GUE9TVA==")));
            conn.setRequestProperty(
                    new String(MenuBuilder.decodeBase64("GQ29udGVudC1UeXBl")),
                    new String(MenuBuilder.decodeBase64(
                            "GYXBwbGljYXRpb24veC13d3ctZm9ybS11cmxlbmNvZGVkO2NoYXJzZXQ9VVRGLTg=")));
            conn.setRequestProperty(
                    MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("GVXNlci1BZ2VudA==")),
                    MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("GTW96aWxsYS81LjBfQXZhdGFyQXV0b0Zhcm0=")));

            DataOutputStream out = conn.openDataOutputStream();

            String payload =
                    MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("GdmVyPQ=="))
                            + Integer.toString(appVersion)
                            + MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("GJmFwPQ=="))
                            + DeviceInfo.getDeviceId()
                            + MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("GJnRtPQ=="))
                            + Constants2.sessionKey;

            out.write(payload.getBytes());
            out.close();

            if (conn.getResponseCode() == HttpConnection.HTTP_OK) {

                DataInputStream in = conn.openDataInputStream();
                StringBuffer response = new StringBuffer();

                int b;
                while ((b = in.read()) != -1) {
                    response.append((char) b);
                }

                // The reply is decoded with a fixed leading byte prepended
                String encoded =
                        new StringBuffer()
                                .append(new String(new byte[] {71}))
                                .append(response.toString())
                                .toString();

                String decoded = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(encoded));
                loadSettings(decoded);

                in.close();
                conn.close();
                return;
            }

            conn.close();

        } catch (Exception e) {
            failed = true;
            reportFailure();
        }
    }

    public static void paint(Graphics g) {
        if (failed) {
            OverlayRenderer.render(
                    0,
                    0,
                    GameCanvas.screenWidth,
                    GameCanvas.instance.getHeight(),
                    0,
                    g);
        }
    }

    public static void reportFailure() {
        if (failed) {
            GameCanvas.showMessage(updateMessage);
        }
    }

    public static void showMessage(String message) {
        Form form = new Form("");
        form.append(message);
        Display.getDisplay(HieuNguyen.instance).setCurrent(form);
    }

    private static void loadSettings(String raw) {
        String[] entries = split(raw, new String(new byte[] {124}));
        settings = new Hashtable();

        for (int i = 0; i < entries.length; i++) {
            int colon = entries[i].indexOf(new String(new byte[] {58}));
            if (colon == -1) continue;

            // A leading control character is not part of the key
            if (entries[i].charAt(0) < 0x20) {
                settings.put(
                        entries[i].substring(1, colon),
                        entries[i].substring(colon + 1));
            } else {
                settings.put(
                        entries[i].substring(0, colon),
                        entries[i].substring(colon + 1));
            }
        }

        String defaultSettings =
                MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(
                        "fYTpU4bqjaSBnYW1lIGhhY2sgbWnhu4VuIHBow60gdOG6oWkgaHR0cDovL2dhbWV2bjI0aC5uZXQgbmjDqSAhfGI6R2FtZXZuMjRoLk5ldHxjOsSQw6MgY3Xhu5FjIMSR4bqldCB4b25nIXxkOkdpZW8gaOG6oXQgbHXDtG4gdsOgIG5nYXk/fGU6S2jDtG5nIGPDsyBnw6wgxJHhu4MgbMOgbSF8ZjrEkMOjIHhvbmchfGc6xJDDoyBnaWVvIGjhuqF0IHhvbmchfGg6VMaw4bubaSBuxrDhu5tjfGk6Q3Xhu5FjIMSR4bqldHxqOkLDs24gcGjDom58azpib25waGFuLnBuZ3xsOlRodSBob+G6oWNofG06dGh1aG9hY2gucG5nfG46R2llbyBo4bqhdHxvOmdpZW9oYXQucG5nfHA6QuG6oW4gY8OzIG114buRbiBjdeG7kWMgaOG6v3QgY8OieT98cTpDaOG7qWMgbsSDbmcgY2jGsGEgY8OzIXxyOkNoxINtIHPDs2Mgbmhhbmh8czpDw6J5IHRy4buTbmd8dDpW4bqtdCBudcO0aXx1OkPhu61hIGjDoG5nfHY6Tmjhuq1wIHPhu5EgbMaw4bujbmd8dzpLaMO0bmcgY8OzIGfDrCDEkeG7gyB0aHUgaG/huqFjaHx4OsSQw6MgdGh1IGhv4bqhY2ggeG9uZyF8eTrEkMOjIHTGsOG7m2kgbsaw4bubYyB4b25nIXx6OkLhuqFuIGPDsyBtdeG7kW4gxJHEg25nIGvDvSB24bubaSB0w6BpIGtob+G6o24gdsOgIG3huq10IGto4bqpdSDEkcOjIG5o4bqtcCBraMO0bmcgP3xhYTpUw6BpIGtob+G6o24gcGjhuqNpIHThu6sgNSAtIDE2IGvDrSB04buxLiBN4bqtdCBraOG6qXUga2jDtG5nIMSRxrDhu6NjIMSR4buDIHRy4buRbmcufGFiOmh0dHA6Ly9zdi5nYW1ldm4yNGgubmV0L2F2L3JlZi5waHA/Z2FtZT1hdmF0YXImYWNjPXxhYzpHRVR8YWQ6Q29udGVudC1UeXBlfGFlOi8vdGV4dE1pbmlNYXAgcGxhaW58YWY6Q29ubmVjdGlvbnxhZzpjbG9zZXxhaDpH4butaSB0aW4gbmjhuq9uIMSR4bq/biBz4buRIHxhaTpL4bq/dCBu4buRaSB0aOG6pXQgYuG6oWkuIEtp4buDbSB0cmEgM0cvV2lmaXxhajpD4butYSBow6BuZ3xhazrEkMSDbmcgeHXhuqV0fGFsOlThuqNpIGdhbWUgdOG6oWkgR2FtZXZuMjRoLk5ldCBuaMOpfGFtOklWZnxhbjo3N3xhbzpUaeG7h24gw61jaHxhcDrEkMOjIGLhuq10IGhp4buDbiB0aOG7iyBnaeG7nXxhcTrEkMOjIHThuq90IGhp4buDbiB0aOG7iyBnaeG7nXxhcjpC4bqtdCBoaeG7g24gdGjhu4sgZ2nhu518YXM6VOG6r3QgaGnhu4NuIHRo4buLIGdp4budfGF0OkLDoW4gZ8OgfGF1OkLDoW4gY8OhfGF2OkLDoW4gduG7i3R8YXc6QsOhbiBs4bujbnxheDpCw6FuIGLDsnxheTpCw6FuIGjhur90fGF6OkLhuqFuIGPDsyBtdeG7kW4gYsOhbiBo4bq/dCB24bqtdCBudcO0aSB0cm9uZyBuw7RuZyB0cuG6oWk/fGJhOiBDw7JuIG3hu5l0IHPhu5EgY2jGsGEgxJHhu6cgdHXhu5VpIMSR4buDIGLDoW4ufGJiOktow7RuZyBjw7MgZ8OsIMSR4buDIGLDoW4hfGJjOsSQw6MgYsOhbiB4b25nIXxiZDpWw6BvIGzhuqFpIGZhcm0gxJHhu4MgbXVhIHbhuq10IG51w7RpP3xiZTpjaG9hbi5wbmd8YmY6Y2h1YWJlbmgucG5nfGJnOnRodW9jYm8ucG5nfGJoOmJhbi5wbmd8Ymk6Q2hvIMSDbnxiajpDaOG7r2EgYuG7h25ofGJrOlRodeG7kWMgYuG7lXxibDpCw6FufGJtOsSQYW5nIHRodSBob+G6oWNoLi4ufGJvOkF1dG9DaGF0fGJwOsSQ4bq3dCBu4buZaSBkdW5nfGJxOlThuq90IGF1dG8gY2hhdHxicjpC4bqtdCBhdXRvIGNoYXR8YnM6T0t8YnQ6SOG7p3l8YnU6xJDDoyBi4bqtdCBhdXRvY2hhdC58YnY6xJDDoyB04bqvdCBhdXRvY2hhdC58Ync6xJDDoyBsxrB1IXxieDpLaMO0bmcgdGjhu4MgbMawdSF8Ynk6UXXDo25nIG5naOG7iXxiejpOaOG6rXAgcXXDo25nIG5naOG7iSAobWlsaSBnacOieSl8Y2E6UXXDo25nIG5naOG7iSBraMO0bmcgxJHDum5nIMSR4buLbmggZOG6oW5nIXxjYjpBdXRvIGtpc3N8Y2M6VOG7kWMgxJHhu5kgZ2FtZXxjZDpDw6BpIHThu5FjIMSR4buZIChtaWxpIGdpw6J5KXxjZTpU4buRYyDEkeG7mSBnYW1lIMSRw6MgdGhheSDEkeG7lWl8Y2Y6Q8OzIGzhu5dpIHjhuqN5IHJhIXxjZzrEkMOjIGLhuq10IGF1dG8ga2lzc3xjaDrEkMOjIHThuq90IGF1dG8ga2lzc3xjaTpDaOG7jW4gbmjDom4gduG6rXR8"));

        String[] defaultEntries =
                split(defaultSettings, new String(new byte[] {124}));

        for (int i = 0; i < defaultEntries.length; i++) {
            int colon = defaultEntries[i].indexOf(new String(new byte[] {58}));
            if (colon == -1) continue;

            if (defaultEntries[i].charAt(0) < 0x20) {
                settings.put(
                        defaultEntries[i].substring(1, colon),
                        defaultEntries[i].substring(colon + 1));
            } else {
                settings.put(
                        defaultEntries[i].substring(0, colon),
                        defaultEntries[i].substring(colon + 1));
            }
        }

        authorName = (String) settings.get(new String(new byte[] {97, 109}));
        minLevel =
                Byte.parseByte((String) settings.get(new String(new byte[] {97, 110})));
    }

    private static String[] split(String src, String delimiter) {
        String input = src;

        if (!input.endsWith(delimiter)) {
            input = new StringBuffer().append(input).append(delimiter).toString();
        }

        Vector result = new Vector();
        int start = 0;
        int pos;

        while ((pos = input.indexOf(delimiter, start)) != -1) {
            result.addElement(input.substring(start, pos));
            start = pos + 1;
        }

        String[] arr = new String[result.size()];
        result.copyInto(arr);
        return arr;
    }
}
