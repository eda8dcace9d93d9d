package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public abstract interface Deserializer {
    public abstract ByteArrayInputStream parse(ByteArrayInputStream byteArrayInputStream) throws IOException;
}
