/*
 * Dialog item drawn over its owner screen. The message is split into lines at construction. paint
 * sizes and centres a rounded box to fit those lines, then draws the softkey bar with the two
 * labels. handleKey clears the owner's dialog field, repaints, and runs okCommand for the left
 * softkey or cancelCommand for the right one; either command may be null.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 在屏幕中央显示多行提示信息的对话框，并在底部绘制确定和取消软键标签。
 */
public class MessageDialog extends ListItem {

    private String okLabel;

    private String cancelLabel;

    private Vector lines = new Vector();

    private Image footerImage;
    
    private static final Logger logger = Logger.getLogger(MessageDialog.class);

    public MenuAction okCommand;

    public MenuAction cancelCommand;

    public MessageDialog(String message) {
        this(message, "确定", "取消");
    }

    public MessageDialog(String str, String okLabel, String cancelLabel) {
        int l = 0;
        // Splits on '\n' by hand: "ab\ncd" gives "ab" and "cd", a trailing newline adds an empty
        // last line, and text without any newline gives a single line.
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '\n') {
                lines.addElement(str.substring(l, i));
                l = i + 1;
            }
        }
        lines.addElement(str.substring(l, str.length()));

        this.okLabel = okLabel;
        this.cancelLabel = cancelLabel;

        setFont(Fonts.plainFont);

        try {
            footerImage = Image.createImage("/footer.png");
        } catch (IOException ex) {
            logger.error(ex.toString());
        }
    }

    public final void paint(Graphics g) {

        Font oldFont = g.getFont();
        g.setFont(Fonts.plainFont);

        // The box is at least 80 px wide; each line measures 10 px of padding plus its character
        // widths, and the widest line wins.
        int width = 80;
        int height = g.getFont().getHeight();

        for (int i = 0; i < lines.size(); i++) {
            int lineWidth = 10;
            String line = (String) lines.elementAt(i);
            for (int j = 0; j < line.length(); j++) {
                lineWidth += g.getFont().charWidth(line.charAt(j));
            }
            if (lineWidth > width) {
                width = lineWidth;
            }
        }

        // Each line takes the font height plus 4 px, and 20 px of padding is added: two lines in a
        // 16 px font give 60 px.
        int dialogHeight = (height + 4) * lines.size() + 20;

        int oldColor = g.getColor();

        // Integer halving centres the box; if the box is wider than the canvas, x goes negative.
        int x = (BaseCanvas.width - width) / 2, y = (BaseCanvas.height - dialogHeight) / 2;

        g.setColor(0xfee497);
        g.fillRoundRect(x, y, width, dialogHeight, 8, 8);
        g.setColor(0xfec118);
        g.drawRoundRect(x, y, width, dialogHeight, 8, 8);

        g.setColor(0xcccccc);
        // Grey lines one pixel right of and below the box form a shadow.
        g.drawLine(x + width + 1, y + 5, x + width + 1, y + dialogHeight - 5);
        g.drawLine(x + 4, y + dialogHeight + 1, x + width - 5, y
                + dialogHeight + 1);

        g.setColor(0xb25900);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), x + width / 2, y + 10
                    + i * (height + 4), Graphics.TOP | Graphics.HCENTER);
        }

        g.setFont(oldFont);

        // Draw softkeys
        int wi = 0;
        // The footer image is drawn at every x from 0 to width-1, anchored to the bottom edge, so
        // the strip covers the bar whatever the image width.
        while (wi < BaseCanvas.width) {
            g.drawImage(footerImage, wi, BaseCanvas.height, Graphics.LEFT
                    | Graphics.BOTTOM);
            wi++;
        }
        g.setColor(textColor);
        g.setFont(font);
        if (okLabel != null) {
            g.drawString(okLabel, 1, BaseCanvas.height - 2, Graphics.LEFT
                    | Graphics.BOTTOM);
        }
        if (cancelLabel != null) {
            g.drawString(cancelLabel, BaseCanvas.width - 1,
                    BaseCanvas.height - 2, Graphics.RIGHT | Graphics.BOTTOM);
        }

        g.setColor(oldColor);
    }

    protected final boolean handleKey(int k) {
        // The dialog is detached before its command runs, and returning true for every key reports
        // each one as handled.
        if (k == BaseCanvas.keyLeftSoft) {
            owner.dialog = null;
            owner.repaint();
            if (okCommand != null) {
                okCommand.execute();
            }
        }
        if (k == BaseCanvas.keyRightSoft) {
            owner.dialog = null;
            owner.repaint();
            if (cancelCommand != null) {
                cancelCommand.execute();
            }
        }
        return true;
    }

}
