// Stand-in for the WMA (JSR 120) TextMessage interface: the members SmsSender and the SMS stand-in use.
package javax.wireless.messaging;

public interface TextMessage extends Message {

    String getPayloadText();

    void setPayloadText(String data);
}
