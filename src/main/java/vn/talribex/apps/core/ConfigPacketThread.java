package vn.talribex.apps.core;

import unnamed.ByteBuffer;
import unnamed.RecordStoreCache;
import unnamed.HttpResponse;

/**
 * Tool xu ly luong muc dich xu ly 1 packet khong nhanh de tranh treo duong
 * truyen
 *
 * @see RecordStoreCache
 */
final class ConfigPacketThread extends Thread {

    private final XSBD controller;
    private final HttpResponse packet;

    /**
     * Tao 1 trinh xu ly config
     */
    ConfigPacketThread(XSBD controller, HttpResponse packet) {
        this.controller = controller;
        this.packet = packet;
    }

    public final void run() {
        if ("application/config".equals(packet.getContentType())) {
            //Luu app-config
            RecordStoreCache repo = controller.dataStore;
            String tag = packet.getLastModified();
            // The app-config URL is stored with the packet's Last-Modified tag and a one-byte
            // body. The settings are stored below, one record per name, under the same tag.
            repo.put(packet.getRequestUrl(), tag, new byte[1]);
            //Luu config
            byte data[] = packet.getBody();
            ByteBuffer buffer = new ByteBuffer(data);
            int size = buffer.getInt();//Lay so luong
            // Body layout: an int entry count, then for each entry an int length, a UTF name and
            // that many bytes.
            for (int i = size; i > 0; i--) {
                int count = buffer.getInt();
                // A negative or oversized length stops parsing. Entries read before it stay
                // stored.
                if (count < 0 || count > data.length) {
                    break;
                }
                byte body[] = new byte[count];//Cap phat bo nho
                String name = buffer.getUTF();//Lay ten
                buffer.get(body);//Lay noi dung
                repo.put(name, tag, body);
            }
            return;
        }
        controller.dataStore.put(packet.getRequestUrl(), packet.getLastModified(), packet.getBody());
    }
}
