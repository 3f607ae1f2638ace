/*
 * A non-selectable list row that shows an optional avatar on the left with two label lines beside
 * it, for the name and the origin.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UserCard extends ListItem
{

    public UserCard(Image image, String s, String s1)
    {
        avatarHeight = 0;
        avatarWidth = 0;
        setFont(Fonts.headerFont);
        // The height is doubled after the header font is set, to fit two text lines. A taller
        // avatar raises it to avatarHeight + 2; for example, a 40-pixel image gives 42.
        height <<= 1;
        avatar = image;
        userName = s;
        origin = s1;
        selectable = false;
        if(image != null)
        {
            avatarWidth = image.getWidth();
            avatarHeight = image.getHeight();
            if(height < avatarHeight + 2)
                height = avatarHeight + 2;
        }
    }

    public final void paint(Graphics g)
    {
        paintFocus(g);
        paintBackground(g);
        int i = itemY + 1;
        if(avatar != null)
            g.drawImage(avatar, 1, i, 20);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT. The text starts avatarWidth + 2 pixels in, so
        // with no avatar it starts at x 2.
        g.drawString((new StringBuffer()).append("\u59D3\u540D:").append(userName).toString(), avatarWidth + 2, i, 20);
        // The second line sits one font height plus 2 pixels below the first.
        int j = i + (getFont().getHeight() + 2);
        g.drawString((new StringBuffer()).append("\u6765\u81EA:").append(origin).toString(), avatarWidth + 2, j, 20);
        super.paint(g);
    }

    private Image avatar;
    private String userName;
    private String origin;
    private int avatarHeight;
    private int avatarWidth;
}
