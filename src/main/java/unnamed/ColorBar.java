/*
 * Paints a bar of one fixed color across the full canvas width at the item's position, on top of
 * the base ListItem painting.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ColorBar extends ListItem {

	private int color;

	public ColorBar(final int height, final int color) {
		this.height = height;
		this.color = color;
	}

	public final void paint(final Graphics g) {
		super.paint(g);
		final int prevColor = g.getColor();
		g.setColor(color);
		g.fillRect(0, itemY, BaseCanvas.width, height);
		// Puts back the caller's color so later drawing on the same Graphics keeps it.
		g.setColor(prevColor);
	}
}
