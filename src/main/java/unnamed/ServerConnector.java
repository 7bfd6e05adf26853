/*
 * Connects the application to its server over a socket client, queueing HTTP-style requests
 * through enqueue, which first starts a reconnect when the application manager asks for one. While
 * the network is still initializing, onConnected asks for a configuration resource; otherwise it
 * sends a reconnect request carrying the account and the session id. When a connection fails,
 * connectNextIp walks a fetched list of server addresses in order and shows an error once they are
 * used up.
 */
package unnamed;

import vn.talribex.apps.core.XSBD;
import vn.talribex.cmui.core.AppManager;
import vn.talribex.cmui.core.Popup;

public final class ServerConnector extends SocketClient
{

	private String postUrl;

	private String[] serverIps;

	private int ipIndex;

	private Object sessionId;

	private boolean ipListRequested = false;

	private RecordStoreCache fileStore;

	public ServerConnector(String rootURL, RecordStoreCache fileStore)
	{
		super(rootURL);
		this.ipIndex = 0;
		this.fileStore = fileStore;
	}

	public final void setPostUrl(String postUrl)
	{
		this.postUrl = postUrl;
	}

	public final void sendPost(String postData)
	{
		try
		{
			if (this.postUrl != null)
			{
				HttpRequest r = ServerConnector.createPostRequest(this.postUrl, postData.getBytes());
				r.setContentType("application/x-www-form-urlencoded");
				enqueue(r, false);
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	public final void setSessionId(Object sessionId)
	{
		this.sessionId = sessionId;
	}

	public final void onConnected()
	{
		if (this.appManager.isNetworkInitializing()) // khi chưa connect lần
														// nào, connect vào
														// server
		{
			HttpRequest r = new HttpRequest("/resource/getfile.td?temp_id=cf01");
			r.setUserAgent(new DeviceInfo().toString());
			String lm;
			// A cached last-modified value turns the request into a conditional one;
			// requestResource does the same, keyed by its URL.
			if ((lm = this.fileStore.getValue("/resource/getfile.td?temp_id=cf01")) != null)
			{
				r.setLastModified(lm);
			}
			enqueue(r, true);
		} else
		// khi reconnect lại
		{
			HttpRequest r = new HttpRequest("/apps/ibet/useragent");
			String agent = new DeviceInfo().toString() + ";";
			LoginSession account = ((XSBD) appManager).getAccount();
			r.setUserAgent(agent + "username=" + account.username + ",password=" + account.password);
			r.setHeader("Reconnect", "true");
			r.setSessionId(this.sessionId);
			enqueue(r, true);
		}
	}

	public final void connectNextIp()
	{
		if (!this.ipListRequested)
		{
			this.ipListRequested = true;
			Popup.showMessage(Localizer.getString("OTHER"));
		}
		// The list is fetched once; if that fetch returns null, it is tried again on the next
		// call.
		if (this.serverIps == null)
		{
			this.serverIps =
					ByteBuffer.fetchIps("http://ipserver.example/ip-list.txt");
		}
		int i;
		// ipIndex is never reset, so each address is tried at most once; e.g. with three addresses
		// the fourth call shows the connection error.
		if (this.serverIps != null && (i = this.ipIndex) != this.serverIps.length)
		{
			super.setAddress(this.serverIps[i], null);
			this.ipIndex++;
			super.reconnect();
		} else
		{
			showConnectError();
		}
	}

	public final void showConnectError()
	{
		if (this.appManager.isNetworkInitializing())
		{
			AppManager.getCurrentDesktop().clear();
			Popup.showCommandMessage(Localizer.getString("CONNECT_ERROR"), "!exit");
		} else
		{
			Popup.showPopup(
					Localizer.getString("CONNECT_ERROR")
							+ " (Nhấn đồng ý sẽ đóng ứng dụng)",
					"!exit", null, 1);
		}
	}

	public final void enqueue(HttpRequest r, boolean priority)
	{
		if (appManager.needsReconnect())
		{
			// reconnect khi request
			appManager.markAsConnecting();
			reconnect();
			// Any priority is dropped when this call has to start a reconnect.
			priority = false;
		}
		super.enqueue(r, priority);
	}

	public final void saveCurrentIp()
	{
		this.fileStore.put("ibetDefaultIp", "now", super.getAddress().getBytes());
	}

	public static HttpRequest createPostRequest(String url, byte[] postData)
	{
		HttpRequest r = new HttpRequest(url);
		r.setMethod("POST");
		r.setBody(postData);
		return r;
	}

	public final void requestResource(String url, boolean urgent)
	{
		HttpRequest r = new HttpRequest(url);
		String lm;
		if ((lm = this.fileStore.getValue(url)) != null)
		{
			r.setLastModified(lm);
		}
		enqueue(r, urgent);
	}

	public final void onPacket(HttpResponse response)
	{
		String contentType = response.getContentType();
		// The flag is true for every response except those whose content type starts with image; a
		// missing type counts as non-image.
		this.appManager.fireNetworkEvent(response, contentType == null || !contentType.startsWith("image"));
	}
}
