/*
 * Stand-in for JSR-120 javax.wireless.messaging.Message (stubs/, not the phone application):
 * MicroEmulator 2.0.4 has no WMA package. Only the members NetUtil.sendSms calls.
 */
package javax.wireless.messaging;

public interface Message {
    /** The address, "sms://" followed by the phone number (and ":port" for a port). */
    String getAddress();

    void setAddress(String addr);
}
