// Stand-in: the "sms:" protocol for MicroEmulator 2.0.4. Its Connector opens "sms://..." by loading
// org.microemu.cldc.<protocol>.Connection; this one sends nothing, it prints each message instead,
// and each close.
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    private String url;

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection c = new Connection();
        c.url = name;
        return c;
    }

    /**
     * The type argument is ignored here and a text message comes back for any value, whereas JSR
     * 120 also defines binary messages.
     */
    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) throws IOException {
        Text t = (Text) message;
        System.out.println("[sms stand-in] to " + (t.address != null ? t.address : url) + ": " + t.text);
    }

    public void close() {
        System.out.println("[sms stand-in] closed " + url);
    }

    static final class Text implements TextMessage {
        String address;
        String text;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
