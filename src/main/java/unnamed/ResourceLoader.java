package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import vn.talribex.cmui.core.MessageHandler;

/**
 * Loads fonts, CSS, XML and images from a cache or from the classpath.
 * Subclasses may override {@link #loadCached(java.lang.String)} and
 * {@link #requestResource(java.lang.String, boolean)}.
 */
public class ResourceLoader {
    private MessageHandler context;
    protected SocketClient connection;
    /** Hash codes of the font names already passed to the cache. */
    private IntHashMap cache = new IntHashMap(2);
    
    public String getFontPrefix() {
        return "";
    }
    
    public String getCssPrefix() {
        return "";
    }
    
    public String getXmlPrefix() {
        return "";
    }
    
    public String getImagePrefix() {
        return "";
    }
    
    public ResourceLoader(MessageHandler context) {
        super();
        this.context = context;
    }

    /**
     * Sets the connection used by this loader
     * 
     * @param connection the parent connection
     */
    public final void setConnection(SocketClient connection) {
        this.connection = connection;
    }

    // Get the connection used by this loader
    public final SocketClient getConnection() {
        return this.connection;
    }

    /**
     * Closes the parent connection
     */
    public final void closeConnection() {
        if (this.connection != null) {
            this.connection.disconnect(); 
        }
    }
 
    /**
     * Loads the requested font by name
     * 
     * @param font the name of the font
     * @param fromCache unused
     * @return the font data, or <code>null</code> if not found
     */
    public final byte[] loadFont(String font, boolean fromCache) {
        String name = font;
        String prefixedName = this.getFontPrefix() + name;
        byte[] data = this.loadCached(prefixedName); // Check RMS
        // Requested once per font name per loader, even when the data came from the cache.
        if (this.cache.get(prefixedName.hashCode()) == null) {
            this.requestResource(prefixedName, false);
            this.cache.put(prefixedName.hashCode(), "");
        }
        if (data == null) {
            // Load from common directory
            if (!name.startsWith("/")) {
                // Names without a leading '/' are looked up in /fonts/. No extension is added.
                name = "/fonts/" + name;
            }
            return this.readResource(name);
        } else {
            return data;
        }
    }

    /**
     * Loads a cascading style sheet from the cache or the classpath
     * 
     * @param css the name of the style sheet to load
     * @param doCache unused
     * @return the loaded style sheet or <code>null</code> if not found
     */
    public final byte[] loadCss(String css, boolean doCache) {
        String name = css;
        String prefixedName = this.getCssPrefix() + name;
        byte[] data = this.loadCached(prefixedName); // Check RMS
        // Unlike fonts, CSS is requested on every load.
        this.requestResource(prefixedName, false);
        // Nothing cached - load from common directory
        if (data == null) {
            if (!name.startsWith("/")) {
                name = "/css/" + name;
            }
           // ".css" is added even to absolute names. "main" becomes "/css/main.css" and "/a/b"
           // becomes "/a/b.css".
           return this.readResource(name + ".css");
        } else {
            return data;
        }
    }

    /**
     * Loads an XML file from the cache or the classpath
     * 
     * @param fileName The name of the file to load
     * @param fromCache <tt>true</tt> to load only from the cache
     * 
     * @return The loaded XML file, or <code>null</code> if not found
     */
    public final byte[] loadXml(String fileName, boolean fromCache) {
        String name = fileName;
        // Try to load the resource from RMS
        byte[] data = null;
        // With fromCache only cached data is returned, possibly null, and the request is marked
        // urgent. Without it the unprefixed name is checked and nothing is requested.
        if (fromCache) {
            String prefixedName = this.getXmlPrefix() + name;
            data = this.loadCached(prefixedName); // Check RMS
            this.requestResource(prefixedName, true);
            return data;
        } else {
            data = this.loadCached(name); // Check RMS
            // Nothing cached - load from common directory
            if (data == null) {
                if (!name.startsWith("/")) {
                    name = "/xml/" + name;
                }
                // "menu" becomes "/xml/menu.xml".
                return this.readResource(name + ".xml");
            } else {
                return data;
            }
        }
    }

    /**
     * Loads a image
     * 
     * @param image the name of the image to load
     * @param doCache <tt>true</tt> to pass the name to {@link #requestResource(java.lang.String, boolean)}
     *        unless the image came from the classpath
     * @return the loaded image data or <code>null</code> if not found
     */
    public final byte[] loadImage(String image, boolean doCache) {
        // The unprefixed name is tried before the prefixed one.
        byte[] data = this.loadCached(image);
        if (data == null) {
            data = this.loadCached(this.getImagePrefix() + image);
        }
        if (data == null) { // Try to load image 
            data = this.readResource(image.startsWith("/") ? image : "/img/" + image);
            // An image found on the classpath is not requested. One found in the cache still is
            // when doCache is set.
            doCache = (data != null) ? false : doCache;
        }
        if (doCache) {
            String prefixedName = this.getImagePrefix() + image;
            this.requestResource(prefixedName, false);
        }
        return data;
    }

    /**
     * Checks the cache for the given file
     * 
     * @param string the resource to load 
     * @return the contents of the resource, <code>null</code> by default
     */
    public byte[] loadCached(String string) {
        return null;
    }

    /**
     * Reads the resource from the classpath
     *
     * @param url the resource to load
     * @return the contents of the resource loaded
     */
    public final byte[] readResource(String url) {
        // Class.getResourceAsStream treats names starting with '/' as absolute. Others resolve
        // relative to the package of the context's class.
        InputStream stream = this.context.getClass().getResourceAsStream(url);
        try {
            if (stream == null) {
                return null;
            }
            byte[] bytes = null;
            try {
                // available() only sizes the buffer at the start; the loop reads until end of
                // stream.
                ByteArrayOutputStream out = new ByteArrayOutputStream(stream.available());
                bytes = new byte[1024];
                int n;
                while ((n = stream.read(bytes)) != -1) {
                    out.write(bytes, 0, n);
                }
                return out.toByteArray();
            } catch (IOException e) {
                // Read errors are reported with code -9 and give null. The stream is closed in
                // every case by the finally block.
                this.context.handleError((byte) -9, "File error with url " + url, e);
                return null;
            }
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches image data under the given name without the image prefix
     *
     * @param name the name of the resource to save
     * @param data the contents of the resource to save
     */
    public final void saveCache(String name, byte[] data) {
        // The first prefix-length characters are dropped without checking them. With prefix "i_",
        // "i_logo" becomes "logo". A name shorter than the prefix throws.
        ImageCache.cacheImage(name.substring(this.getImagePrefix().length()), data);
    }

    /**
     * Called with the name of a resource after it has been looked up in the
     * cache. Does nothing by default.
     * 
     * @param file the name of the resource
     * @param urgent <tt>true</tt> for XML files loaded from the cache
     */
    protected void requestResource(String file, boolean urgent) {
    }
}
