/*
 * Stand-in for JSR-120 javax.wireless.messaging.TextMessage (stubs/, not the phone application).
 * Only the members NetUtil.sendSms calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    String getPayloadText();

    void setPayloadText(String data);
}
