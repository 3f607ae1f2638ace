/*
 * Holds the screen size and device key codes in static fields, filled once when the class loads.
 * The static block first reads fields of Fonts so that its fonts are created. It then measures a
 * ProbeCanvas and copies that size into width and height. Next it picks the soft key, clear key
 * and sometimes select codes by checking which vendor classes exist. When none exists, it falls
 * back to reading key names from the probe. Each new instance drops its title and goes full
 * screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * 提供快速获取屏幕大小
 */
public abstract class BaseCanvas extends Canvas {

  /**
   * Set once in the static block from the probe canvas width; height below is set the same way.
   */
  public static int width;

  private static int canvasWidth;

  public static int height;

  private static int canvasHeight;

  public static boolean initialized = false;

  private static int version = 0;

  /**
   * The vendor checks below never change the four arrow codes; they only reassign keySelect, the
   * soft keys and keyClear.
   */
  public static int keyUp = -1;

  public static int keyLeft = -3;
  public static int keyRight = -4;
  public static int keyDown = -2;
  public static int keySelect;
  public static int keyLeftSoft;
  public static int keyRightSoft;
  public static int keyClear;
  public static int keyConfirm;

  static {
    keySelect = -5;
    keyLeftSoft = -6;
    keyRightSoft = -7;
    keyClear = -8;

    // This copies the value at this moment; later changes to keySelect do not reach keyConfirm.
    keyConfirm = keySelect;

    // Reading Fonts fields forces Fonts to initialize, so all of its fonts are created at this
    // point; the returned heights are not kept.
    Fonts.plainFont.getHeight();
    Fonts.boldFont.getHeight();
    Fonts.boldFont.getHeight();
    Fonts.plainFont.getHeight();

    Canvas rootcanvas;
    // A separate canvas is used because this block runs before any BaseCanvas exists, yet
    // getWidth, getHeight and getKeyName need a Canvas instance.
    rootcanvas = new ProbeCanvas();
    canvasWidth = rootcanvas.getWidth();
    canvasHeight = rootcanvas.getHeight();
    width = canvasWidth;
    height = canvasHeight;

    // Stay true until the left soft key and the right soft key are found in the scan below.
    boolean flag = true;
    boolean flag1 = true;
    // Pick soft key codes by probing vendor-specific classes, then key names
    try {
      // Each vendor check sits in the catch of the one before, so the first class that loads
      // decides the codes and later checks are skipped.
      Class.forName("com.siemens.mp.game.Light");
      keyLeftSoft = -1;
      keyRightSoft = -4;
      keyClear = -12;
    } catch (ClassNotFoundException classnotfoundexception) {
      try {
        Class.forName("com.motorola.phonebook.PhoneBookRecord");
        keyLeftSoft = -21;
        keyRightSoft = -22;
      } catch (ClassNotFoundException classnotfoundexception2) {
        try {
          Class.forName("com.nokia.mid.ui.FullCanvas");
          keyLeftSoft = -6;
          keyRightSoft = -7;
          keyClear = -8;
          String s = System.getProperty("microedition.platform")
              .toUpperCase();
          // Only when the microedition.platform property matches does the clear key become 8.
          if (s.indexOf("NOKIA") >= 0) {
            keyClear = 8;
          }
        } catch (ClassNotFoundException classnotfoundexception3) {
          try {
            Class.forName("net.rim.device.api.system.Application");
            keyLeftSoft = 113;
            keyRightSoft = 112;
            keyClear = 8;
          } catch (ClassNotFoundException classnotfoundexception4) {
            try {
              Class.forName("com.mot.iden.util.Base64");
              keyClear = -5000;
              keyLeftSoft = -20;
              keyRightSoft = -21;
              keySelect = -23;
            } catch (Throwable throwable) {
              // This check catches Throwable rather than ClassNotFoundException, so any error from
              // the class lookup falls through to the generic probing.
              try {
                // Whether or not this class exists, only keyClear may change here; the key-name
                // probing below still runs.
                Class.forName("mmpp.media.MediaPlayer");
                keyClear = -204;
              } catch (ClassNotFoundException classnotfoundexception5) {
              }
              boolean found = false;
              // If getKeyName throws, or neither name contains SOFT, keyLeftSoft and keyRightSoft
              // keep -6 and -7 from the top of the block until the scan below.
              try {
                String s = rootcanvas.getKeyName(-6).toUpperCase();
                if (s.indexOf("SOFT") >= 0) {
                  keyLeftSoft = -6;
                  keyRightSoft = -7;
                  found = true;
                } else {
                  s = rootcanvas.getKeyName(21).toUpperCase();
                  if (s.indexOf("SOFT") >= 0) {
                    keyLeftSoft = 21;
                    keyRightSoft = 22;
                    found = true;
                  }
                }
              } catch (Exception exception) {
              }
              if (!found) {
                // Last resort scans codes -127 to 126 and stops once both keys are found. A name
                // containing "1" sets the left soft key and "2" the right one.
                for (int i = -127; i < 127 && (flag || flag1); i++) {
                  // Codes the device does not map may make getKeyName throw; the empty catch skips
                  // that code and the loop goes on.
                  try {
                    String s = rootcanvas.getKeyName(i).toUpperCase();
                    if (s.indexOf("SOFT") >= 0) {
                      // The digit test uses the name before upper-casing; a name holding both 1
                      // and 2 sets both soft keys to the same code.
                      if (rootcanvas.getKeyName(i).indexOf("1") >= 0) {
                        keyLeftSoft = i;
                        flag = false;
                      }
                      if (rootcanvas.getKeyName(i).indexOf("2") >= 0) {
                        keyRightSoft = i;
                        flag1 = false;
                      }
                    }
                  } catch (Exception exception2) {
                  }
                }
              }
            }
          }
        }
      }
    }

  }

  /**
   * Runs for every subclass instance: it clears the title and switches the canvas to full-screen
   * mode.
   */
  public BaseCanvas() {
    this.setTitle(null);
    this.setFullScreenMode(true);
  }
}
