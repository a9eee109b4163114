/*
 * Stand-in for the SMS side of JSR-120 in MicroEmulator (stubs/, not the phone application):
 * MicroEmulator 2.0.4's Connector.open("sms://...") loads the class org.microemu.cldc.sms.Connection
 * (ConnectorImpl: "org.microemu.cldc." + scheme + ".Connection", created with its no-argument
 * constructor, then openConnection(name, mode, timeouts)). No message leaves the machine: each one
 * "sent" is recorded (address and text) in a static list that tests read through sent(), printed
 * to System.out, and appended to the file named by the system property myabc.sms.outbox when it is
 * set, one message a line: address, a tab, then the text with backslash, tab and line breaks
 * written as \\, \t, \n and \r (UTF-8).
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
    public static final String OUTBOX_PROPERTY = "myabc.sms.outbox";
    private static final String SCHEME = "sms://";

    /** One message sent: its address as set on the message ("sms://number") and its text. */
    public static final class SentMessage {
        public final String address;
        public final String text;

        SentMessage(String address, String text) {
            this.address = address;
            this.text = text;
        }

        /** The phone number: the address without "sms://" and without a ":port". */
        public String number() {
            return numberOf(address);
        }

        public String toString() {
            return address + " " + text;
        }
    }

    private static final Vector SENT = new Vector();

    // The address given to Connector.open, or null for a server connection ("sms://:port").
    private String address;
    private boolean closed;

    public Connection() {
    }

    /** The messages sent so far, oldest first (a copy; SentMessage elements). */
    public static Vector sent() {
        synchronized (SENT) {
            Vector copy = new Vector(SENT.size());
            for (int i = 0; i < SENT.size(); i++) {
                copy.addElement(SENT.elementAt(i));
            }
            return copy;
        }
    }

    /** Forgets the messages recorded so far (the outbox file is left as it is). */
    public static void clearSent() {
        synchronized (SENT) {
            SENT.removeAllElements();
        }
    }

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        if (name == null || !name.startsWith(SCHEME)) {
            throw new IllegalArgumentException("not an sms address: " + name);
        }
        String rest = name.substring(SCHEME.length());
        if (rest.length() == 0) {
            throw new IllegalArgumentException("sms address without a number or port: " + name);
        }
        // "sms://:5000" is a server connection, which has no address of its own.
        address = rest.charAt(0) == ':' ? null : name;
        if (address != null) {
            checkNumber(numberOf(address), name);
        }
        closed = false;
        return this;
    }

    public Message newMessage(String type) {
        if (TEXT_MESSAGE.equals(type)) {
            return new Text(address);
        }
        throw new IllegalArgumentException("message type not supported by the stand-in: " + type);
    }

    public void send(Message msg) throws IOException {
        if (msg == null) {
            throw new NullPointerException("message is null");
        }
        if (closed) {
            throw new IOException("connection is closed");
        }
        if (!(msg instanceof Text)) {
            throw new IllegalArgumentException("not a text message of this connection");
        }
        String to = msg.getAddress();
        if (to == null) {
            throw new IllegalArgumentException("message has no address");
        }
        if (!to.startsWith(SCHEME)) {
            throw new IllegalArgumentException("not an sms address: " + to);
        }
        checkNumber(numberOf(to), to);
        String text = ((Text) msg).getPayloadText();
        if (text == null) {
            text = "";
        }
        SentMessage sent = new SentMessage(to, text);
        synchronized (SENT) {
            SENT.addElement(sent);
        }
        System.out.println("SMS to " + sent.number() + ": " + text);
        String outbox = System.getProperty(OUTBOX_PROPERTY);
        if (outbox != null && outbox.length() > 0) {
            appendLine(outbox, to + "\t" + escape(text) + "\n");
        }
    }

    public void close() throws IOException {
        closed = true;
    }

    static String numberOf(String addr) {
        String rest = addr.startsWith(SCHEME) ? addr.substring(SCHEME.length()) : addr;
        int colon = rest.indexOf(':');
        return colon < 0 ? rest : rest.substring(0, colon);
    }

    // A phone number: digits, optionally after one leading '+'.
    private static void checkNumber(String number, String addr) {
        boolean ok = number.length() > 0;
        for (int i = 0; i < number.length() && ok; i++) {
            char c = number.charAt(i);
            ok = (c >= '0' && c <= '9') || (c == '+' && i == 0 && number.length() > 1);
        }
        if (!ok) {
            throw new IllegalArgumentException("not a phone number in " + addr);
        }
    }

    private static String escape(String text) {
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static synchronized void appendLine(String path, String line) throws IOException {
        OutputStream out = new FileOutputStream(path, true);
        try {
            out.write(line.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** The text message newMessage returns: an address and a payload, both settable. */
    private static final class Text implements TextMessage {
        private String address;
        private String payload;

        Text(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String addr) {
            address = addr;
        }

        public String getPayloadText() {
            return payload;
        }

        public void setPayloadText(String data) {
            payload = data;
        }
    }
}
