/*
 * Keeps the user name and password in static fields and persists them as one record in the
 * "lanmelix" record store. load fills the fields from the first enumerated record. save and
 * saveUserName delete that record and add a new one built from the current fields, while
 * clearStored only deletes it. Every store method opens the store (creating it if absent), works
 * on the first record and closes it. Record store failures are logged and swallowed, so callers
 * see no error and the fields keep their earlier values.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class AccountStore
{
  private static Logger log;
  private static String userName;
  private static String password;
  
  static {
    log = Logger.getLogger(AccountStore.class);
    new Hashtable();
    new Stack();
  }
  
  public static String getUserName()
  {
    return userName;
  }
  
  public static void setUserName(String name) {
    userName = name;
  }
  
  public static String getPassword() {
    return password;
  }
  
  public static void setPassword(String value) {
    password = value;
  }
  
  // the record holds "user:password", or "user:" without a saved password
  public static synchronized void load() {
    try {
      // The create flag is true, so on a first run an empty store is made instead of failing.
      RecordStore store = RecordStore.openRecordStore("lanmelix", true, 0, true);
      RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
      if (enumeration.hasNextElement()) {
        byte[] bytes = enumeration.nextRecord();
        String record = new String(bytes);
        int separator;
        // Both fields are set only when the colon is past index 0 and is not the last character.
        // For example, "bob:pw" gives bob and pw, while ":pw" or a record with no colon leaves
        // both fields as they were.
        if (((separator = record.indexOf(":")) > 0) && (separator < record.length() - 1)) {
          userName = record.substring(0, separator);
          password = record.substring(separator + 1);
        }
        // A trailing colon, as in "bob:", restores only the user name and keeps whatever password
        // is already in memory.
        if ((separator > 0) && (separator == record.length() - 1)) {
          userName = record.substring(0, separator);
        }
      }
      store.closeRecordStore();
    } catch (RecordStoreFullException e) {
      log.log(e.toString());
    } catch (RecordStoreNotFoundException e) {
      log.log(e.toString());
    } catch (RecordStoreException e) {
      log.log(e.toString());
    }
  }
  
  public static synchronized void saveUserName() {
    try {
      RecordStore store = RecordStore.openRecordStore("lanmelix", true, 0, true);
      RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
      // This removes the record that load would read before adding the replacement, so the next
      // load sees this save.
      if (enumeration.hasNextElement()) {
        store.deleteRecord(enumeration.nextRecordId());
      }
      // The trailing colon marks a record without a password, the form load handles in its second
      // branch.
      String record = userName + ":";
      byte[] bytes = record.getBytes();
      store.addRecord(bytes, 0, bytes.length);
      store.closeRecordStore();
    } catch (RecordStoreFullException e) {
      log.log(e.toString());
    } catch (RecordStoreNotFoundException e) {
      log.log(e.toString());
    } catch (RecordStoreException e) {
      log.log(e.toString());
    }
  }
  
  public static synchronized void clearStored() {
    try {
      RecordStore store = RecordStore.openRecordStore("lanmelix", true, 0, true);
      RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
      if (enumeration.hasNextElement()) {
        store.deleteRecord(enumeration.nextRecordId());
      }
      store.closeRecordStore();
    } catch (RecordStoreFullException e) {
      log.log(e.toString());
    } catch (RecordStoreNotFoundException e) {
      log.log(e.toString());
    } catch (RecordStoreException e) {
      log.log(e.toString());
    }
  }
  
  public static synchronized void save() {
    try {
      RecordStore store = RecordStore.openRecordStore("lanmelix", true, 0, true);
      RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
      if (enumeration.hasNextElement()) {
        store.deleteRecord(enumeration.nextRecordId());
      }
      // load splits at the first colon, so a user name that contains a colon would be cut there
      // when read back.
      String record = userName + ":" + password;
      byte[] bytes = record.getBytes();
      store.addRecord(bytes, 0, bytes.length);
      store.closeRecordStore();
    } catch (RecordStoreFullException e) {
      log.log(e.toString());
    } catch (RecordStoreNotFoundException e) {
      log.log(e.toString());
    } catch (RecordStoreException e) {
      log.log(e.toString());
    }
  }
}
