package unnamed;

import static org.junit.Assert.*;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import vn.talribex.cmui.core.MessageHandler;

public class ResourceLoaderTest {

    public static final class Handler implements MessageHandler {
        public void handleMessage(byte state, String info) {
        }

        public void handleError(byte state, String info, Throwable t) {
        }
    }

    /** Defines Handler anew; its resource streams, as some phones' do, report nothing available and read in pieces. */
    static final class PhoneLoader extends ClassLoader {
        PhoneLoader() {
            super(ResourceLoaderTest.class.getClassLoader());
        }

        public InputStream getResourceAsStream(String name) {
            return new FilterInputStream(getParent().getResourceAsStream(name)) {
                public int available() {
                    return 0;
                }

                public int read(byte[] b, int off, int len) throws IOException {
                    return super.read(b, off, Math.min(len, 100));
                }
            };
        }

        MessageHandler handler() throws Exception {
            byte[] b = Files.readAllBytes(Paths.get(getParent().getResource("unnamed/ResourceLoaderTest$Handler.class").toURI()));
            return (MessageHandler) defineClass(Handler.class.getName(), b, 0, b.length).getDeclaredConstructor().newInstance();
        }
    }

    @Test
    public void readResourceReadsTheWholeResource() throws Exception {
        byte[] css = new ResourceLoader(new PhoneLoader().handler()).readResource("/css/c01.css");
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/resources/css/c01.css")), css);
    }
}
