/*
 * Reads a tagged value tree from a byte stream: a one-byte type tag is followed by its payload.
 * Lists, tables and two-dimensional arrays read their elements as further tagged values through
 * recursive calls. Tag 4 builds an object through the subclass's createObject, then lets that
 * object read its own fields from the same stream. Each call wraps the shared input in a new
 * DataInputStream, which does no buffering of its own, so nested calls and MenuUtil reads continue
 * at the right position. An unrecognised tag returns a plain new Object and reads no payload.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public abstract class ValueDecoder {

    /**
     * Subclasses map an object type tag and its ids to a fresh Deserializer, which is loaded right
     * after creation. Ids absent from the data arrive as -1.
     */
    public abstract Deserializer createObject(int objectType, int objectId, int categoryId);
    public static Object readValue(ByteArrayInputStream input, ValueDecoder decoder) throws IOException {
        Object parsedValue = new Object();

        DataInputStream stream = new DataInputStream(input);
        // first byte tells the type of the value that follows
        byte valueType = stream.readByte();

        switch (valueType) {
            case 0: {
                // Integers, counts and lengths are four-byte big-endian values, as DataInputStream
                // defines them.
                int intValue = stream.readInt();
                parsedValue = new Integer(intValue);
                break;
            }
            case 1: {
                // Strings use readUTF: a two-byte length followed by modified UTF-8 bytes.
                String stringValue = stream.readUTF();
                parsedValue = stringValue;
                break;
            }
            case 2: {
                int vectorCount = stream.readInt();
                Vector vector = new Vector(vectorCount);
                for (int i = 0; i < vectorCount; i++) {
                    Object element = readValue(input, decoder);
                    vector.addElement(element);
                }
                parsedValue = vector;
                break;
            }
            case 3: {
                // Entries are read as key, then value; a repeated key keeps the later value.
                int tableSize = stream.readInt();
                Hashtable table = new Hashtable(tableSize);
                for (int i = 0; i < tableSize; i++) {
                    Object key = readValue(input, decoder);
                    Object value = readValue(input, decoder);
                    table.put(key, value);
                }
                parsedValue = table;
                break;
            }
            case 4: {
                int objectType = stream.readInt();
                int categoryId = stream.readInt();
                int controlId = -1;
                boolean hasId = false;

                // Types 1000 to 1005 and 1013 to 1017 carry a two-byte signed id after the
                // category. Type 1004 adds a second two-byte id, passed as createObject's third
                // argument.
                if ((objectType >= 1000 && objectType <= 1005) || objectType == 1013 || objectType == 1014 || objectType == 1015 || objectType == 1017 || objectType == 1016) {
                    hasId = true;
                }

                if (hasId) {
                    controlId = MenuUtil.readSigned(input, 2);
                    int extraId = -1;
                    if (objectType == 1004) {
                        extraId = MenuUtil.readSigned(input, 2);
                    }
                    parsedValue = decoder.createObject(objectType, controlId, extraId);
                } else {
                    parsedValue = decoder.createObject(objectType, -1, -1);
                }
                ((Deserializer)parsedValue).load(input);
                break;
            }
            case 5: {
                // Length-prefixed raw bytes, read in a single call.
                int arrayLength = stream.readInt();
                byte[] byteArray = new byte[arrayLength];
                stream.read(byteArray);
                parsedValue = byteArray;
                break;
            }
            case 6: {
                long longValue = stream.readLong();
                parsedValue = new Long(longValue);
                break;
            }
            case 7: {
                // Booleans take one byte each.
                boolean boolValue = stream.readBoolean();
                parsedValue = new Boolean(boolValue);
                break;
            }
            case 8: {
                int arrayLength = stream.readInt();
                int[] intArray = new int[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    intArray[i] = stream.readInt();
                }
                parsedValue = intArray;
                break;
            }
            case 9: {
                int arrayLength = stream.readInt();
                int[][] intArray2D = new int[arrayLength][];
                for (int i = 0; i < arrayLength; i++) {
                    // Each row is read as a full tagged value and must be an int array (tag 8), or
                    // the cast fails.
                    intArray2D[i] = (int[])readValue(input, decoder);
                }
                parsedValue = intArray2D;
                break;
            }
            case 10: {
                int arrayLength = stream.readInt();
                boolean[] boolArray = new boolean[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    boolArray[i] = stream.readBoolean();
                }
                parsedValue = boolArray;
                break;
            }
        }

        return parsedValue;
    }
}
