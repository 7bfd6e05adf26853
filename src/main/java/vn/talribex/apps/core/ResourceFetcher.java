/*
 * Resource loader that points every kind of resource at the server's getfile endpoint. It reads
 * cached copies from a record store and passes fetch requests on to the ServerConnector.
 */
package vn.talribex.apps.core;

import unnamed.ServerConnector;
import unnamed.ResourceLoader;
import unnamed.RecordStoreCache;
import unnamed.ByteBuffer;

import vn.talribex.cmui.core.AppManager;

/**
 * An implementation of ResourceLoader which load resource files from internet.
 *
 */
public final class ResourceFetcher extends ResourceLoader {
    /**
     * Record store holding downloaded resource bytes, keyed by URL.
     */
    private RecordStoreCache store;

    public ResourceFetcher(AppManager manager, RecordStoreCache dataStore) {
        super(manager);
        this.store = dataStore;
    }

    /**
     * CSS, fonts and XML share the temp_id query; only images use urlImg.
     */
    public final String getCssPrefix() {
        return "/resource/getfile.td?temp_id=";
    }

    public final String getImagePrefix() {
        return "/resource/getfile.td?urlImg=";
    }

    public final String getFontPrefix() {
        return "/resource/getfile.td?temp_id=";
    }

    public final String getXmlPrefix() {
        return "/resource/getfile.td?temp_id=";
    }

    /**
     * Returns the stored bytes for the URL, or null when nothing is stored.
     */
    public final byte[] loadCached(String resourceUrl) {
        ByteBuffer buf = this.store.getRecord(resourceUrl);
        return buf != null ? buf.toArray() : null;
    }

    /**
     * Does nothing when no connection has been set; the urgent flag is passed through unchanged.
     */
    protected final void requestResource(String url, boolean urgent) {
        if (this.connection != null) {
            ((ServerConnector) this.connection).requestResource(url, urgent);
        }// end if
    }
}
