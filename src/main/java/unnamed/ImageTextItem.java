/*
 * List row that draws one line of text in a chosen font, left-aligned, centered or right-aligned
 * within the row width, over the row background and focus highlight. Each public constructor
 * delegates to the private one, defaulting to the header font and left alignment.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageTextItem extends ListItem {
	protected String text;
	private Image icon = null;

	public ImageTextItem(String text) {
		this(null, text, Fonts.headerFont, 0);
	}
	
	public ImageTextItem(String text, Font font) {
		this(null, text, font, 0);
	}

	public ImageTextItem(String text, int alignment) {
		this(null, text, Fonts.headerFont, alignment);
	}

	private ImageTextItem(Image icon, String text, Font font, int alignment) {
		this.font = font;

		this.text = text;
		this.setFont(this.font);
		this.alignment = alignment;
	}

	public void paint(Graphics g) {
		this.paintBackground(g);
		if (this.icon != null) {
			g.drawImage(this.icon, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		this.paintFocus(g);
		// Text sits one pixel below the item's top, and left and right alignment keep a one-pixel
		// margin, so a 100-pixel row ends right-aligned text at x 99. Any other alignment value
		// draws no text.
		int itemy = this.itemY + 1;
		// alignment: 0 left, 1 centered, 2 right
		if (this.alignment == 0) {
			g.drawString(this.text, 1, itemy, Graphics.LEFT | Graphics.TOP);
		} else if (this.alignment == 2) {
			g.drawString(this.text, this.width - 1, itemy, Graphics.RIGHT | Graphics.TOP);
		} else if (this.alignment == 1) {
			g.drawString(this.text, this.width / 2, itemy, Graphics.HCENTER | Graphics.TOP);
		}
		
		super.paint(g);
	}
}
