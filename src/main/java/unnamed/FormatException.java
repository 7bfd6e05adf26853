/*
 * Checked IOException subtype that carries only a caller-supplied message.
 */
package unnamed;

import java.io.IOException;

public final class FormatException extends IOException {

    public FormatException(String message) {
        super(message);
    }
}
