/*
 * Keeps three hash-keyed caches and turns server data-provider bodies into data objects. Raw
 * screen XML is looked up by temp id, falling back to the current data manager on a miss. Decoding
 * failures are reported through the connector instead of being thrown.
 */
package vn.talribex.apps.core;

import unnamed.ServerConnector;
import unnamed.EmbeddedDocument;
import unnamed.ListData;
import unnamed.AdvertiseMenu;
import unnamed.Codec;
import unnamed.NamedMap;
import unnamed.IntHashMap;

import vn.talribex.cmui.core.AppManager;

public class CacheManager {
    /**
     * Raw screen XML bytes, keyed by the hashCode of a URL's temp id.
     */
    IntHashMap dataCache;
    /**
     * Decoded data objects kept for "ram" responses, keyed by the hashCode of the request URL.
     */
    IntHashMap screenCache;
    /**
     * Screens that were left, kept so they can be shown again, keyed by the hashCode of the screen
     * name.
     */
    IntHashMap pageCache;
    ServerConnector network;

    public CacheManager(ServerConnector network) {
        this.dataCache = new IntHashMap(32);
        this.screenCache = new IntHashMap(64);
        this.pageCache = new IntHashMap(16);
        this.network = network;
    }

    /**
     * "list" and "grid" bodies are decoded as UTF-8 text into a NamedMap for ListData, and
     * "detail" keeps the text as an EmbeddedDocument; any other or null type gives null. Out of
     * memory is reported with code -10 and any other failure with code 5; both cases return null.
     */
    public final AdvertiseMenu createEntry(String type, byte[] body) {
        try {
            if ("list".equals(type)
                    || "grid".equals(type)) {
                return new ListData((NamedMap) Codec.instance.decode(new String(body, "UTF-8")));
            } else if ("detail".equals(type)) {
                return new EmbeddedDocument(new String(body, "UTF-8"));
            }// end if
            return null;
        } catch (OutOfMemoryError err) {
            this.network.handleError((byte) -10,
                    "IbetCache:Outofmemory ", err);
        } catch (Throwable e) {
            this.network.handleError((byte) 5,
                    "unknow type data provider: " + type, e);
        }// end catch
        return null;
    }// end method

    /**
     * A null key gives null. On a cache miss, the current data manager's loadXml is asked for the
     * key.
     */
    public final byte[] getData(String sessionKey) {
        if (sessionKey == null)
            return null;
        byte[] page = (byte[]) this.dataCache.get(sessionKey.hashCode());
        if (page == null) {
            page = AppManager.getCurrentDataManager().loadXml(sessionKey, true);
        }// end if
        return page;
    }

    public CacheManager() {
    }

    /**
     * Zero-pads the digits of value to width and keeps only the last width digits when the number
     * is longer, with the sign put in front. padNumber(-42, 5) strips the "-", prepends three
     * zeros to get "00042" and returns "-00042". padNumber(12345, 3) returns "345". Width 0 gives
     * "", and a negative width gives the plain number.
     */
    public static String padNumber(int value, int width) {
        if (width == 0)
            return "";
        String tmp = Integer.toString(value);
        if (width < 0)
            return tmp;
        int negative = 0;
        int len = tmp.length();
        if (value < 0) {
            negative = 1;
            tmp = tmp.substring(1);
            len--;
        }
        if (len > width)
            tmp = tmp.substring(len - width);
        else {
            for (int i = len; i++ < width; )
                tmp = '0' + tmp;
        }
        tmp = (negative != 0 ? "-" : "") + tmp;
        return tmp;
    }
}
