package main;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.Constants2;

final class SmsSender implements Runnable {

    private final String address;
    private final String text;

    SmsSender(String address, String text) {
        this.address = address;
        this.text = text;
    }

    public final void run() {
        MessageConnection conn = null;
        try {
            conn = (MessageConnection) Connector.open(this.address);
            TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setAddress(this.address);
            msg.setPayloadText(this.text);
            conn.send(msg);
            GameCanvas.showMessage(Constants2.smsSent);
        } catch (Exception e) {
            GameCanvas.showMessage(Constants2.smsFailed);
        } finally {
            // The connection is closed after every send, sent or failed.
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
