/*
 * A list row for a user: an optional avatar at the left and a text line with the name, plus the
 * extra text when set. The line is centred vertically in the row, and a separator is drawn along
 * the row's bottom.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UserItem
  extends ListItem
{
  private Image avatar;
  
  public String screenName;
  
  public String text;
  
  private String source;
  
  public String extra;
  
  private int avatarHeight = 0;
  private int avatarWidth = 0;
  


  public UserItem(String name)
  {
    this(null, name, null);
  }
  
  public UserItem(Image image, String name) {
    this(image, name, null);
  }
  
  private UserItem(Image image, String name, String from)
  {
    setFont(Fonts.headerFont);
    
    // Height grows by one header-font line, and with an avatar it is at least the avatar height
    // plus 2. For example, a 20-pixel row with a 32-pixel avatar becomes 34.
    height += font.getHeight();
    avatar = image;
    text = name;
    source = null;
    selectable = true;
    if (image != null) {
      avatarWidth = image.getWidth();
      avatarHeight = image.getHeight();
      if (height < avatarHeight + 2) {
        height = (avatarHeight + 2);
      }
    }
  }
  
  public final void paint(Graphics graphics)
  {
    paintBackground(graphics);
    

    paintFocus(graphics);
    

    int imageY = itemY + 1;
    int textX;
    if (avatar != null) {
      graphics.drawImage(avatar, 1, imageY, 20);
      // Text starts 2 pixels right of the avatar's width, which is drawn from x 1.
      textX = 2 + avatarWidth;
    }
    else
    {
      textX = 2;
    }
    if (avatar != null) {
      getFont().getHeight();
    }
    String baseStr = "姓名:" + text;
    if (source != null && !source.equals("null")) {
      baseStr = baseStr + "    来自:" + source;
    }
    if (extra != null) {
      baseStr = baseStr + " " + extra;
    }
    // Centres the text on the row by placing its top half a font height above the row's middle.
    graphics.drawString(baseStr, textX, itemY + height / 2 - graphics.getFont().getHeight() / 2, 20);
    graphics.setColor(13421772);
    // The separator sits on the row's bottom edge, with a 4-pixel inset at the left.
    graphics.drawLine(4, itemY + height, width - 8, itemY + height);
    

    super.paint(graphics);
  }
}
