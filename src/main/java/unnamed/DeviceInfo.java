package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import vn.talribex.apps.core.XSBD;
import vn.talribex.cmui.core.AppManager;

public final class DeviceInfo {
    /** RMS resource storing the time stamp. */
    private String timeStampRecord = "timeStamp";

    /** Cached return value of {@link #getStartTime()} */
    private static int cachedStartTime = -1;


    /**
     * Builds semicolon-separated key=value pairs. The subprovider is forced to "0" when it
     * contains ';', since that character would split the field.
     */
    public final String toString() {
        String subProvider = XSBD.currentInstance().getAppProperty("subprovider");
        if (subProvider == null || subProvider.indexOf(';') != -1) { 
            subProvider = "0"; // If subprovider is empty or has invalid char -> set to 0
        }

        StringBuffer buffer = new StringBuffer(70);
        buffer.append("Platform=j2me;Version=").append("1.1.10");
        buffer.append(";dt_id=10;spid=").append(subProvider);
        buffer.append(";isTouch=").append(AppManager.getCurrentDesktop().isTouch());
        buffer.append(";scr=").append(AppManager.currentInstance().getScreenSize());

        StringBuffer ids = new StringBuffer(buffer.toString());
        String deviceId = System.getProperty("microedition.platform");
        // The platform name is Base64 encoded, and the Base64 alphabet has no ';', so the name
        // cannot break the field format.
        ids.append(";Device=").append(Base64Encoder.encode((deviceId == null ? "" : deviceId).getBytes()));
        ids.append(";Start-Time=").append(getStartTime());

        return ids.toString();
    }

    /**
     * Gets the IMEI of the phone.
     *
     * @return the imei, or an empty string if none is found
     */
    private static String readImei() {
        // System properties are tried in order. The first value that is not null, not empty and
        // not the literal string "null" is kept.
        String imei = "";
        try
        {
            if ((imei = System.getProperty("com.imei")) == null || imei.equals("null")||imei.equals("")) {
                imei = System.getProperty("imei");
            }
            if ((imei == null) || (imei.equals("null")) || (imei.equals(""))) {
                imei = System.getProperty("IMEI");
            }
            if ((imei == null) || (imei.equals("null")) || (imei.equals(""))) {
                imei = System.getProperty("phone.imei");
            }
            if ((imei == null) || (imei.equals("null")) || (imei.equals(""))) {
                imei = System.getProperty("phone.IMEI");
            }
            if ((imei == null) || (imei.equals("null")) || (imei.equals(""))) {
                imei = System.getProperty("com.nokia.IMEI");
            }
            if ((imei == null) || (imei.equals("null")) || (imei.equals(""))) {
                imei = System.getProperty("com.nokia.mid.imei");
            }
            if ((imei == null) || (imei.equals("null")) || (imei.equals(""))) {
                imei = System.getProperty("com.nokia.mid.IMEI");
            }
            if ((imei == null) || (imei.equals("null")) || (imei.equals(""))) {
                imei = System.getProperty("com.sonyericsson.imei");
            }
            if ((imei == null) || (imei.equals("null")) || (imei.equals(""))) {
                imei = System.getProperty("com.motorola.imei");
            }
            if ((imei == null) || (imei.equals("null")) || (imei.equals(""))) {
                imei = System.getProperty("com.motorola.IMEI");
            }
            if ((imei == null) || (imei.equals("null")) || (imei.equals(""))) {
                imei = System.getProperty("com.samsung.imei");
            }
            if ((imei == null) || (imei.equals("null")) || (imei.equals(""))) {
                imei = System.getProperty("com.samsung.IMEI");
            }
            if ((imei == null) || (imei.equals("null")) || (imei.equals(""))) {
                imei = System.getProperty("com.siemens.imei");
            }
            if ((imei == null) || (imei.equals("null")) || (imei.equals(""))) {
                imei = System.getProperty("com.siemens.IMEI");
            }
            if ((imei == null) || (imei.equals("null")) || (imei.equals(""))) {
                imei = System.getProperty("com.lg.imei");
            }
            if ((imei == null) || (imei.equals("null")) || (imei.equals(""))) {
                imei = System.getProperty("com.lg.IMEI");
            }
        }
        catch (Exception e) {
            // On an exception the value read so far is returned, with null turned into an empty
            // string.
            return imei == null ? "" : imei;
        }
        return imei == null ? "" : imei;
    }

    /**
     * Gets an id built from the time stamp of the first start, the IMEI and
     * the platform name.
     *
     * @return the hashed id, computed once and then cached
     *
     * @see #cachedStartTime
     */
    private int getStartTime() {
        // -1 marks "not computed". Math.abs never yields -1, so a computed value is never
        // recomputed. Math.abs(Integer.MIN_VALUE) stays negative.
        if (cachedStartTime == -1) { // Is the start time not cached?
            long startTime = 0;
            RecordStore store = null;
            try { // try to open the RMS
                try { // open it in read-only to determine whether it exists
                    // On the first run the store is created and one record is added. The time used
                    // is the store's last-modified time, not the stored string.
                    store = RecordStore.openRecordStore(timeStampRecord, false);
                } catch (RecordStoreNotFoundException e) { // RMS doesn't exist - create it now!
                    // open it in read/write mode to create it now!
                    store = RecordStore.openRecordStore(timeStampRecord, true);
                    // Store the current time as reference for subsequent start
                    byte[] startTimeData = String.valueOf(System.currentTimeMillis()).getBytes();
                    store.addRecord(startTimeData, 0, startTimeData.length);
                }
                startTime = (store == null ? 0 : store.getLastModified());
            } catch (RecordStoreException e) {
                // Keep a start time of 0
            } finally {
                try { // Make certain that the RMS is closed
                    if (store != null)
                        store.closeRecordStore();
                } catch (RecordStoreException ignored) {
                }
            }
            //  create a unique ID by combining startTime with IMEI and some device name.
            StringBuffer id = new  StringBuffer();
            id.append(startTime);
            String imei = DeviceInfo.readImei();
            id.append(imei);
            String deviceId = System.getProperty("microedition.platform");
            // StringBuffer appends a null platform name as the text "null".
            id.append(deviceId);
            cachedStartTime = Math.abs(id.toString().hashCode());
        }

        return cachedStartTime;
    }
}
