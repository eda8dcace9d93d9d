/*
 * Contract for objects that fill themselves from a byte stream and hand back a stream for the
 * caller.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public abstract interface Deserializer {
    public abstract ByteArrayInputStream load(ByteArrayInputStream byteArrayInputStream) throws IOException;
}
