/*
 * Maps the key codes of the 0–9 keys to their digit strings. Any other code gives null.
 */
package unnamed;

import java.util.Hashtable;

/**
 * 数字键映射
 */
public final class KeyDigits {
  private static Hashtable digitMap = new Hashtable();

  static {
    // The key is the character's code as a string: '0' gives "48", so toDigit(48) returns "0".
    digitMap.put(Integer.toString('0'), "0");
    digitMap.put(Integer.toString('1'), "1");
    digitMap.put(Integer.toString('2'), "2");
    digitMap.put(Integer.toString('3'), "3");
    digitMap.put(Integer.toString('4'), "4");
    digitMap.put(Integer.toString('5'), "5");
    digitMap.put(Integer.toString('6'), "6");
    digitMap.put(Integer.toString('7'), "7");
    digitMap.put(Integer.toString('8'), "8");
    digitMap.put(Integer.toString('9'), "9");
  }

  /**
   * Hashtable.get returns null for a code that is not in the map, such as an arrow key.
   */
  public static String toDigit(int keyCode) {
    return (String) digitMap.get(Integer.toString(keyCode));
  }
}
