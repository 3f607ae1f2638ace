package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 复选框: 方框和其后的文字, 选择键切换选中状态
 */
public final class CheckboxItem extends ListItem {
    private String label;

    public boolean checked;

    public CheckboxItem(final String label, final boolean checked) {
        this.label = label;
        this.checked = checked;
        selectable = true;
        this.setFont(Fonts.headerFont);
    }

    public final void paint(final Graphics g) {
        paintBackground(g);
        paintFocus(g);

        // The box is as tall as the text less 4 px, and a tick is drawn in it when checked.
        int size = font.getHeight() - 4;
        int boxY = itemY + 2;
        g.drawRect(5, boxY, size, size);
        if (checked) {
            g.drawLine(7, boxY + size / 2, 5 + size / 2, boxY + size - 2);
            g.drawLine(5 + size / 2, boxY + size - 2, 3 + size, boxY + 2);
        }
        g.drawString(label, 5 + size + 5, itemY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * The select key toggles the box.
     */
    protected final boolean handleKey(final int keyCode) {
        if (keyCode == BaseCanvas.keySelect) {
            checked = !checked;
            owner.repaint();
            return true;
        }
        return false;
    }
}
