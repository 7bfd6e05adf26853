package unnamed;

import javax.microedition.lcdui.Image;

import vn.talribex.cmui.core.AppManager;

/**
 * Implements a cache of images.  The cache consists of a persistent image store and an in-memory
 * hash table of image data.
 *
 */
public final class ImageCache
{
    /**
     * Image loading queues.  Each pending image URL is associated with a queue of loaders.  Each
     * Picture that wishes to load the URL is added to the corresponding queue.  When the image has
     * been loaded, it is passed to all pictures in the queue, and the queue is removed.
     */
    private static IntHashMap pendingLoaders = new IntHashMap(16);

    /**
     * The runtime in-memory cache of image data, associated with image URLs.  Since image data are
     * memory-expensive, only the most recently loaded images are saved.
     */
    private static IntHashMap imageData = new IntHashMap(16);

    /**
     * A queue of the most recently loaded images.  When an image is added, it is added
     * here.  When this list becomes large, the list's head is removed.  Its removal is reflected in
     * the <code>imageData</code> table.
     */
    private static ObjectQueue recentKeys = new ObjectQueue(10);

    public static void clearPending()
    {
        pendingLoaders.clear();
    }

    public static void clearAll()
    {
        // clear all images from the hashtable, and from the queue
        imageData.clear();
        recentKeys.clear();
    }

    /**
     * A null or empty source leaves the picture unchanged. Data is looked up in memory, then in
     * the persistent store, then requested from the data manager.
     */
    public static void loadImage(Picture picture, String src)
    {
        if (src == null || src.length() == 0)
        {
            return;
        }

        // Entries are keyed by the hash code of the source, so two sources with equal hash codes
        // share one cache slot and one wait queue.
        int hash = src.hashCode();

        // try to load from local stores first
        byte[] immodata;
        if ((immodata = (byte[]) imageData.get(hash)) == null
                && (immodata = Storage.load(src)) == null)
        {
            // image not in cache, initialize image loader for it
            Object entry = pendingLoaders.get(hash);
            // Only the first waiter for a source passes true; later pictures join the existing
            // queue. The picture is queued even when data comes back at once.
            immodata = AppManager.getCurrentDataManager().loadImage(src, (entry == null));
            if (entry == null)
            {
                entry = new ObjectQueue(1);
                pendingLoaders.put(hash, entry);
            }
            ((ObjectQueue) entry).add(picture);
        }

        if (immodata != null)
        {
            try
            {
                // Bytes that cannot be decoded, or a lack of memory, leave the picture's previous
                // image.
                picture.setImage(Image.
                        createImage(immodata, 0, immodata.length));
            }
            catch (OutOfMemoryError oome)
            {
                // image is not shown
            }
            catch (IllegalArgumentException iae)
            {
                //no need draw image, keep old content
            }
        }
    }

    /**
     * Hands the data to every waiting picture that still needs an image, decoding it only once.
     * With null data or undecodable bytes those pictures get a null image.
     */
    static void cacheImage(String key, byte[] immodata)
    {
        // remove waiting image set from hash table
        ObjectQueue pList;
        if ((pList = (ObjectQueue) pendingLoaders.remove(key.hashCode())) != null)
        {
            Picture picture;
            Image im = null;

            // update all pictures that are waiting on this image loading
            while ((picture = (Picture) pList.poll()) != null)
            {
                if (picture.needsImage())
                {
                    if (im == null && immodata != null)
                    {
                        try
                        {
                            //make a new image
                            im = Image.createImage(immodata, 0, immodata.length);
                        }
                        catch (IllegalArgumentException iae)
                        {
                            // not an image: the picture gets none, as for a missing one
                        }
                    }
                    picture.setImage(im);
                }
            }
        }

        if (immodata != null)
        {
            // remove oldest items from in-memory cache
            // and add the image to the recently loaded data
            while (recentKeys.size() > 10)
            {
                imageData.remove(recentKeys.poll().hashCode());
            }
            imageData.put(key.hashCode(), immodata);
            recentKeys.add(key);

            // store the new image in a separate thread
            new StoreWriteThread(key, immodata).start();
        }
    }

    /**
     * src must not be null. The result is neither cached nor read from the persistent store; null
     * means no data or bytes that are not an image.
     */
    public static Image getImage(String src, boolean decodeit)
    {
        byte immodata[];
        //get data from in-memory store first, not caring decodeit
        if ((immodata = (byte[]) imageData.get(src.hashCode())) == null)
        {
            immodata = AppManager.getCurrentDataManager().loadImage(src, false);
        }
        if (immodata != null)
        {
            try
            {
                return Image.createImage(immodata, 0, immodata.length);
            }
            catch (IllegalArgumentException iae)
            {
                // not an image, as in loadImage
            }
        }
        return null;
    }
}
