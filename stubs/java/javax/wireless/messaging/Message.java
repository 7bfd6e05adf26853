// Stand-in for the WMA (JSR 120) Message interface: the members SmsSender and the SMS stand-in use.
package javax.wireless.messaging;

public interface Message {

    String getAddress();

    void setAddress(String address);
}
