/*
 * Stand-in for JSR-120 javax.wireless.messaging.MessageConnection (stubs/, not the phone
 * application). Only the members NetUtil.sendSms calls. MicroEmulator's Connector.open("sms://...")
 * returns org.microemu.cldc.sms.Connection, which implements it.
 */
package javax.wireless.messaging;

import java.io.IOException;
import java.io.InterruptedIOException;

public interface MessageConnection extends javax.microedition.io.Connection {
    /** Message type of text messages, for newMessage. */
    String TEXT_MESSAGE = "text";

    /** A new message of the type, addressed to this connection's address (if it has one). */
    Message newMessage(String type);

    void send(Message msg) throws IOException, InterruptedIOException;
}
