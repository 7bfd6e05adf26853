/*
 * Saves a named byte array through Storage.save on its own thread, but only once start, not run,
 * is called.
 */
package unnamed;

final class StoreWriteThread extends Thread {
    private final String name;
    private final byte[] data;
    
    StoreWriteThread(String name, byte[] data) { 
        super(); 
        this.name = name;
        this.data = data;
    }
    
    public final void run() {
        Storage.save(this.name, this.data);
    }
}
