package unnamed;

import java.io.IOException;

public final class EmbeddedDocument extends AdvertiseMenu {
   private String payload;

   public final String getPayload() {
      return this.payload;
   }

   public EmbeddedDocument(String source) {
      int separator;
      boolean plain = (separator = source.indexOf("-----------------1a2b3c4d")) == -1;

      try {
         if (plain) {
            this.load((NamedMap)Codec.instance.decode(Bytes.toBytes(source)));
         } else {
            // text after the separator is kept as the payload
            this.payload = source.substring(separator + "-----------------1a2b3c4d".length());
            this.load((NamedMap)(new Codec()).decode(Bytes.toBytes(source.substring(0, separator))));
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

   }
}
