/*
 * Saves and loads one byte array per named RMS record store.
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreUtil {

    /**
     * Keeps at most one record: a store that already holds records is closed, deleted and
     * recreated before the new record is added. On a RecordStoreException the store is closed and
     * deleted, so a failed save leaves no data under that name. data must be non-null.
     */
    public static void saveRecord(String recordName, byte[] data) {
        RecordStore recordStore = null;
        try {
		    recordStore = RecordStore.openRecordStore(recordName, true);
            if (recordStore.getNumRecords() != 0) {
                recordStore.closeRecordStore();
                RecordStore.deleteRecordStore(recordName);
                recordStore = RecordStore.openRecordStore(recordName, true);
            }
            recordStore.addRecord(data, 0, data.length);
            recordStore.closeRecordStore();
	    } catch (RecordStoreException e) {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
                RecordStore.deleteRecordStore(recordName);
            } catch (RecordStoreException e2) {}
        }
    }
    
    public static byte[] loadRecord(String recordName) {
        byte[] record = null;
        RecordStore recordStore = null;
        try {
            // Opening with create set to true means that loading an unknown name creates an empty
            // store and returns null.
            recordStore = RecordStore.openRecordStore(recordName, true);
        
            if (recordStore.getNumRecords() > 0) {
                // With no filter or comparator the enumeration order is implementation-defined, so
                // this relies on the store holding a single record.
                RecordEnumeration enumeration = recordStore.enumerateRecords(null, null, false);
                try {
                    
                    if (enumeration.hasNextElement()) {
                        record = enumeration.nextRecord();
                    }
                } finally {
                    enumeration.destroy();
                }
                
            }

        } catch (RecordStoreException e) {
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (RecordStoreException e2) {}
            }
        }
        
        return record;
    }
    
}
