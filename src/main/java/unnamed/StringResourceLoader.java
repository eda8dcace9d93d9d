/*
 * Reads a localized string table from a classpath resource and appends one language's strings to
 * the caller's Vector. As read, the file holds a 1-byte language count, a 2-byte string count, one
 * length byte per language id, the ids in UTF-16LE, an 8-byte offset per language, a table of
 * 2-byte string lengths for each language, and then the string data, all little-endian. Any error
 * is printed and swallowed, which can leave storage partly filled.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class StringResourceLoader {

    /**
     * Scratch buffers set at the start of loadStrings and cleared after a full load; readUtf16
     * only works while they are set.
     */
    private StringBuffer buffer;
    private byte[] readBuffer;

    public final void loadStrings(Vector storage, String path, int languageId) {
        InputStream is = null;
        try {
            is = "".getClass().getResourceAsStream("/" + path);
            DataInputStream textInputStream = new DataInputStream(is);
            readBuffer = new byte[2];
            buffer = new StringBuffer();

            byte languageNumber = (byte) readInt(textInputStream, 1);
            short strings = (short) readInt(textInputStream, 2);

            if (languageNumber == 0 || strings == 0) {
                throw new Exception("no languages or text id's are present in the file");
            }

            byte[] langIdByteLength = new byte[languageNumber];
            int i;
            for (i = 0; i < languageNumber; i++) {
                langIdByteLength[i] = (byte) readInt(textInputStream, 1);
            }

            String[] languageIds = new String[languageNumber];
            for (i = 0; i < languageNumber; i++) {
                languageIds[i] = readUtf16(textInputStream, langIdByteLength[i] & 255);
            }

            // languageId is used as a zero-based index into the language tables.
            byte selectedLangIndex = (byte) languageId;

            long[] byteOffseTable = new long[languageNumber];

            for (i = 0; i < languageNumber; i++) {
                byteOffseTable[i] = readLong(textInputStream);
            }

            // Skips the length rows of earlier languages, 2 bytes per string each; with 50 strings
            // and index 2, that is 200 bytes.
            if (selectedLangIndex != 0) {
                textInputStream.skip(selectedLangIndex * strings << 1);
            }

            short[] stringLengthsForCurrentSelectedLangauge = new short[strings];
            for (i = 0; i < strings; i++) {
                stringLengthsForCurrentSelectedLangauge[i] = (short) readInt(textInputStream, 2);
            }

            // Skips the length rows after the selected one; with 3 languages, 50 strings and index
            // 1, that is 300 - 100 - 100 = 100 bytes.
            int skipBytes = (strings * languageNumber << 1) - (selectedLangIndex * strings << 1) - (strings << 1);
            if (skipBytes > 0) {
                textInputStream.skip(skipBytes);
            }
            // The language's offset is counted from the end of the length table, which is where
            // the stream stands now.
            if (byteOffseTable[selectedLangIndex] > 0) {
                textInputStream.skip(byteOffseTable[selectedLangIndex]);
            }
            // Each length is in bytes and is masked to read as unsigned.
            for (i = 0; i < strings; i++) {
                storage.addElement(readUtf16(textInputStream, stringLengthsForCurrentSelectedLangauge[i] & 65535));
            }
            is.close();
            textInputStream.close();
            buffer = null;
            readBuffer = null;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e2) {
            }
        }
    }

    /**
     * Reads length/2 two-byte characters, low byte first; an odd length reads one extra byte.
     */
    private String readUtf16(DataInputStream dis, int length) throws IOException {
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        for (int i = 0; i < length; i += 2) {
            dis.read(readBuffer);
            buffer.append((char) (((readBuffer[1] & 255) << 8) + (readBuffer[0] & 255)));
        }
        return buffer.toString();
    }

    /**
     * Little-endian: the bytes 0x34 then 0x12 give 0x1234. At end of stream, read returns -1,
     * which the mask turns into 255.
     */
    private static int readInt(InputStream is, int byteCount) throws IOException {
        int value = 0;
        for (int i = 0; i < byteCount; i++) {
            value += (is.read() & 255) << (i * 8);
        }
        return value;
    }

    /**
     * Same little-endian rule over 8 bytes; the cast to long keeps the upper shifts from
     * overflowing an int.
     */
    private static long readLong(InputStream is) throws IOException {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value += (long) (is.read() & 255) << (i * 8);
        }

        return value;
    }
}
