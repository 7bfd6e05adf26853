// Stand-in for the phone's SMS service: MicroEmulator opens sms:// URLs with this class; each message sent is
// appended as "<address>\t<text>" to the file named by the system property xsbd.sms.log and printed to stdout.
// An address that is not a phone number is refused, as the network does.
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

    private String name;

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection c = new Connection();
        c.name = name;
        return c;
    }

    public Message newMessage(String type) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("message type " + type);
        }
        SmsMessage m = new SmsMessage();
        m.setAddress(name);
        return m;
    }

    public void send(Message msg) throws IOException {
        if (name == null) {
            throw new IOException("connection closed");
        }
        String number = number(msg.getAddress());
        if (!number.matches("\\+?[0-9]+")) {
            throw new IOException("not a phone number: " + number);
        }
        String text = msg instanceof TextMessage ? ((TextMessage) msg).getPayloadText() : null;
        String line = number + "\t" + (text == null ? "" : text);
        System.out.println(line);
        String log = System.getProperty("xsbd.sms.log");
        if (log != null) {
            synchronized (Connection.class) {
                OutputStream out = new FileOutputStream(log, true);
                try {
                    out.write((line + "\n").getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
        }
    }

    public void close() {
        name = null;
    }

    /** "sms://8079:0" -> "8079". */
    private static String number(String address) {
        if (address == null) {
            return "";
        }
        String a = address.startsWith("sms://") ? address.substring(6) : address;
        int colon = a.indexOf(':');
        return colon >= 0 ? a.substring(0, colon) : a;
    }

    private static final class SmsMessage implements TextMessage {
        private String address;
        private String text;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String data) {
            this.text = data;
        }
    }
}
