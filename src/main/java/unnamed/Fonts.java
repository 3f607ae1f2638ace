/*
 * Creates the shared fonts once, when the class initializes. Only plain small and bold medium
 * proportional fonts are stored. The header, label, body and title fonts all refer to the plain
 * font.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * 预先定义全部程序用的字体
 */
public final class Fonts {
  public static final Font plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  public static final Font boldFont;

  public static final Font headerFont;
  public static final Font labelFont;
  public static final Font bodyFont;
  public static final Font titleFont;

  static {
    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    // plainFont is declared with its initializer above this block, so it is already set when these
    // aliases copy it.
    headerFont = plainFont;
    labelFont = plainFont;
    bodyFont = plainFont;
    titleFont = headerFont;
  }

  private Fonts() {
  }
}
