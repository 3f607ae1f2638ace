/*
 * A selectable list item that draws one line of text in the header font and runs a MenuAction when
 * the select key is pressed. The constructor sums the text's character widths so the background
 * fill fits the text, and paint draws that background, then the focus, then the text, which is
 * italic while focused.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextButton extends ListItem {
    private String text;
    private MenuAction command;
    private int itemWidth;

    public TextButton(final String text, final MenuAction command) {
        this.setFont(Fonts.headerFont);
        this.text = text;
        itemWidth = 0;
        // With empty text the width stays 0, leaving a background 4 pixels wide.
        for (int i = 0; i < text.length(); i++) {
            itemWidth += font.charWidth(text.charAt(i));
        }
        this.command = command;
        highlightColor = 0xFEFEFE;
        textColor = 0x0000ff;
        selectable = true;
        this.setFont(Fonts.headerFont);
    }

    /**
     * Paints the item.
     */
    public final void paint(final Graphics g) {
        paintBackground(g);
        paintFocus(g);

        if (focused) {
            // Only the style gains italic; face and size are kept.
            g.setFont(Font.getFont(font.getFace(), font.getStyle()
                    | Font.STYLE_ITALIC, font.getSize()));
        }
        g.drawString(text, 5, itemY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Paints the background.
     * 
     * @param g
     *            on which the rectangle is painted
     */
    protected final void paintBackground(final Graphics g) {
        // A value of -1 skips the fill.
        if (backgroundColor() != -1) {
            g.setColor(backgroundColor());
            // The fill runs from x 3 to x 7 plus the text width, so it reaches 2 pixels past each
            // side of text drawn at x 5.
            g.fillRect(3, itemY, itemWidth + 4, getHeight());
        }
    }

    /**
     * Handles key press actions.
     */
    protected final boolean handleKey(final int keyCode) {
        // Only the select key runs the command; any other key returns false.
        if (keyCode == BaseCanvas.keySelect) {
            // With no command the select key also returns false.
            if (command != null) {
                command.execute();
                return true;
            }
        }
        return false;
    }

}
