package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A multi-line text label with an optional label/value line above the text.
 *
 */
public class LabeledItem extends ListItem {

    /**
     * Text wrapped to the reduced item width set in the constructor.
     */
    private WrappedText text;
    private boolean underline = true;
    public boolean wrap;

    private String label; // 标签
    private String value; // 应用输入

    /**
     * Creates a new multi-line text label
     */
    public LabeledItem(String text, String label, String value) {
        // Items with a label/value line get the underline.
        this(text, Fonts.headerFont, true, label, value);
    }

    /**
     * Creates a new multi-line text label
     */
    public LabeledItem(String text, boolean underline) {
        // Builds an item without a label/value line.
        this(text, Fonts.headerFont, underline, null, null);
    }

    /**
     * Creates a new multi-line text label
     */
    private LabeledItem(String text, Font font, boolean underline, String label, String value) {
        super();
        // reduce width by 5 pixels to keep the text visible
        this.width -= 5;
        // Wrapping uses the already reduced width, so lines end 5 pixels short of the original
        // width.
        this.text = new WrappedText(text, font, this.width);
        this.underline = underline;
        this.label = label;
        this.value = value;
        // Calls the superclass directly: the text was just wrapped with this font.
        super.setFont(font);
    }

    /**
     * Sets the font used for displaying the item
     */
    public final void setFont(Font f) {
        // re-initialize the wrapped-text with the new font
        text.setText(new String(text.chars), f, this.width);
        super.setFont(f);
    }

    /**
     * Renders the item.
     *
     * @param g The <b>Graphics</b> context on which to render the item
     */
    public final void paint(Graphics g) {
        int startY = 0;
        int lineHeight = 0;
        int lineCount = 0;
        int start = 0;
        int length = 0;

        // render the background and focus indications
        paintBackground(g);
        paintFocus(g);

        lineHeight = font.getHeight();

        // Text starts half a line below itemY. The extra line added in updateHeight covers this
        // margin.
        startY = itemY + lineHeight / 2;

        if (label != null || value != null) {
            int valueWidth = 0;
            if (value != null) {
                // 绘制应用程序输入
                Font fontSaved = g.getFont();
                // The value is drawn in the italic variant of the current font, right-aligned 6
                // pixels in from the item width.
                Font fontValue = Font.getFont(fontSaved.getFace(), fontSaved.getStyle() | Font.STYLE_ITALIC, fontSaved.getSize());
                g.setFont(fontValue);
                valueWidth = textWidth(value, fontValue);
                g.drawString(value, this.width - 6, startY, Graphics.RIGHT | Graphics.TOP);
                g.setFont(fontSaved);
            }
            // 绘制标签
            if (label != null) {
                Font fontSaved = g.getFont();
                Font fontValue = Font.getFont(fontSaved.getFace(), fontSaved.getStyle() | Font.STYLE_ITALIC, fontSaved.getSize());
                g.setFont(fontValue);
                int tw = textWidth(label, fontValue);
                // When label and value together do not fit, the label drops one line below the
                // value. Example: 60 + 70 + 6 = 136 on a 128-pixel screen moves it down.
                int space = tw + valueWidth + 6; // 屏幕是否显示不下
                if (space >= BaseCanvas.width) {
                    startY += lineHeight;
                }
                g.drawString(label, 1, startY, Graphics.LEFT | Graphics.TOP);
                g.setFont(fontSaved);
            }
            // Body text starts on the line after the label line.
            startY += lineHeight;
        }

        // draw the text
        lineCount = text.getLineCount();
        for (int line = 0; line < lineCount; line++) {
            // bounds holds start and end offsets in pairs, one pair per line. Line 2 reads
            // bounds[4] and bounds[5].
            start = text.bounds[(line << 1)];
            length = text.bounds[(line << 1) + 1] - start;

            // empty lines are skipped but still take up a line
            if (length != 0) {
                if (alignment == 1) {
                    // centered
                    g.drawChars(text.chars, start, length,
                            this.width / 2, startY,
                            Graphics.TOP | Graphics.HCENTER);
                } else if (alignment == 2) {
                    // right aligned
                    g.drawChars(text.chars, start, length,
                            this.width - 1, startY,
                            Graphics.TOP | Graphics.RIGHT);
                } else {
                    g.drawChars(text.chars, start, length,
                            1, startY,
                            Graphics.TOP | Graphics.LEFT);
                }
            }
            startY += lineHeight;
        }

        if (this.underline) {
            int saved = g.getColor();
            // The colour is restored afterwards so later painting keeps its colour.
            g.setColor(0xcccccc);
            g.drawLine(1, itemY + height, BaseCanvas.width - 8, itemY + height);
            g.setColor(saved);
        }
    }

    /**
     * Updates the label height, taking in account all the possible things
     * that can change its size.
     */
    protected final void updateHeight() {
        // compute how much vertical space is needed to render the text
        height = font.getHeight() * (text.lineCount + 1);
        // Must match the fit test in paint: one line for the label/value line, plus one more when
        // they do not fit side by side.
        if (label != null || value != null) {
            // 标签行的行高
            height += font.getHeight();

            Font fontSaved = font;
            Font fontValue = Font.getFont(fontSaved.getFace(), fontSaved.getStyle() | Font.STYLE_ITALIC, fontSaved.getSize());
            int tw = 0;
            int vtw = 0;
            if (label != null)
                tw = textWidth(label, fontValue);
            if (value != null)
                vtw = textWidth(value, fontValue);
            if (tw + vtw + 6 >= BaseCanvas.width) {
                height += fontValue.getHeight();
            }
        }
    }

    /**
     * Sums the width of each character; an empty string gives 0.
     */
    private static int textWidth(String text, Font font) {
        int width = 0;
        int len = text.length();
        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);
            width += font.charWidth(c);
        }
        return width;
    }
}
