/*
 * Sends one text message as a Runnable and reports the result to a MessageHandler: parseUrl must
 * be called first to set the payload and address, then run opens a message connection, sends, and
 * reports code -3 on success or -1 with the exception on any failure.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import vn.talribex.cmui.core.MessageHandler;

public final class SmsSender implements Runnable{

	private String address;
	private String payload;

	private MessageHandler listener;

	
	private SmsSender(MessageHandler listener,String address,String payload){
		this.listener=listener;
		this.address=null;
		this.payload=null;
	}
	
	public SmsSender(MessageHandler listener){
		this(listener,null,null);
	}

	// url has the form sms://<payload>:<address>
	public final void parseUrl(String url){
		this.payload=url.substring(url.indexOf("sms://")+"sms://".length(),url.lastIndexOf(':'));
		this.address=url.substring((url.lastIndexOf(':'))+1);
	}
	
	public final void run() {
        MessageConnection smsconn = null;
        try{
        	
        	smsconn = (MessageConnection) Connector.open("sms://"+this.address+":0");
            TextMessage smstext = (TextMessage) smsconn.newMessage(MessageConnection.TEXT_MESSAGE);
            smstext.setPayloadText(new String(this.payload.getBytes()));
            smstext.setAddress("sms://"+this.address);
            smsconn.send(smstext);
            listener.handleMessage((byte) -3, "sms ok");
            
        } catch (Exception e){
        	listener.handleError((byte) -1, "sms send message error", e);
        } finally {
          // The connection is closed whether or not sending worked, and errors from close are
          // dropped.
          if (smsconn != null) {
            try {
              smsconn.close();
            } catch (Exception e) {
            }
          }
        }
	}
}
