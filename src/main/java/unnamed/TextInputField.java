/*
 * Multi-line text field drawn on a custom screen; its text lives in a TextEditor that wraps it
 * into TextSpan lines. paint draws the frame, then the visible rows from the editor's top row,
 * then the inherited parts, then the caret when the field is editable and focused. handleKey first
 * cancels the pending commit, then maps direction and clear keys to editor moves, and opens a
 * platform TextBox on the select key while the field is active. It repaints when a key was
 * handled, then schedules the commit and stores the key in mode.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * 多行文本输入框，可打开系统编辑框进行完整编辑
 */
public final class TextInputField extends TextInputMode {

    // 能够显示的最大文字行数
    private int maxLines;

    public TextEditor editor;

    private boolean editable = true;

    // 焦点框的颜色, -1 表示不画
    int borderColor;

    int focusedBorderColor;

    // 打开系统编辑框时使用的标题
    public String text;

    public TextInputField() {
        // The default field shows three lines.
        this(null, 3, 255);
    }

    /**
     * This variant shows ten lines.
     */
    public TextInputField(int i) {
        this(null, 10, 255);
    }

    // 输入框的构造方法
    private TextInputField(String text, int maxLines, int space) {
        super(255);
        this.maxLines = maxLines;

        // A zero or negative count falls back to three lines.
        if (this.maxLines < 1) {
            this.maxLines = 3;
        }
        focusedTextColor = 0;
        textColor = 0;

        // -1 on both colours means no focus frame is drawn, whether focused or not, until a caller
        // sets one.
        focusedBorderColor = borderColor = -1;

        // 设置输入框的显示字体
        setFont(Fonts.titleFont);
        // 编辑输入的文字
        editor = new TextEditor(this.maxLines, width - 3, font);
        // setFont above ran while editor was still null, so the editor gets its font only from its
        // constructor; its wrap width is 3 px less than the item.
        setText(null);
    }

    // 设置输入框的文字内容
    public final void setText(String text) {
        editor.setText(text);
    }

    protected final TextInput getInput() {
        return editor;
    }

    // 设置输入框中文本的字体
    public final void setFont(Font font) {
        super.setFont(font);
        // Null during construction, when setFont runs before the editor exists.
        if (editor != null) {
            editor.setFont(font);
        }
    }

    // 绘制文本和光标
    public final void paint(Graphics g) {
    
        this.paintCursorFrame(g);
        
        // 设置输入框边框的颜色
        g.setColor(0x5f7992);
        
        // The field grows to fill the space between the owner's header and footer and never drops
        // below the height updateHeight gives.
        if (height < BaseCanvas.height - owner.headerHeight - owner.footerHeight) {
            height = BaseCanvas.height - owner.headerHeight - owner.footerHeight;
        }

        g.drawRect(3, itemY + 3, width - 6, height - 6);
        
        this.paintBackground(g);
        
        // Text starts 5 px below the item top, just inside the 3 px border rectangle.
        int y = itemY + 4 + 1;
        
        String text = editor.getText();
        
        // Rows past the end of the editor's lines end the loop through the caught exception.
        for (int i = editor.topRow; i < editor.topRow + maxLines; i++) {
        	
            TextSpan line;
        	
            try {
                line = (TextSpan) editor.lines.elementAt(i);
            }
            catch (Exception ex) {
                break;
            }

            // Alignment applies only to read-only fields; editable text is always left-aligned at
            // x 5, which the caret position in paintEditCursor assumes.
            if (alignment == 0 || editable) {
            	
                g.drawSubstring(text, line.start, line.end - line.start, 5, y,
                        Graphics.TOP | Graphics.LEFT);
                
            } else if (alignment == 2) {
            	
                g.drawSubstring(text, line.start, line.end - line.start, width - 5,
                        y, Graphics.TOP | Graphics.RIGHT);
                
            } else if (alignment == 1) {
            	
                g.drawSubstring(text, line.start, line.end - line.start, width / 2,
                        y, Graphics.TOP | Graphics.HCENTER);
            }

            // Rows step by the font height, matching the caret's y calculation.
            y += font.getHeight();
        }

        super.paint(g);

        if (editable && isFocused()) {
            // 如果文本是可编辑的，则绘制编辑光标以标识文本的插入位置
            this.paintEditCursor(g);
        }
    }

    // 绘制光标：有待提交的字符时为覆盖该字符的方块，否则为一条竖线
    private void paintEditCursor(Graphics g) {
        // The caret is an index into the whole buffer: the line's start plus the column. x adds up
        // the widths of the characters before it, starting at the 5 px where paint draws the text.
        int caret = editor.lineOffset + editor.currentLine.start;
        // The row is placed by line index times font height, starting 5 px below the item top, as
        // in paint.
        int y = itemY + 5 + editor.lineIndex * font.getHeight();
        int lineHeight = font.getHeight();
        int x = 5;
        // Example: with 6 px characters and the caret 3 characters into the line, x is 5 + 18 =
        // 23.
        for (int i = editor.currentLine.start; i < caret; i++) {
            x += font.charWidth(editor.text.charAt(i));
        }
        g.setColor(0x005500);
        // While a typed character waits, its cell is filled and it is redrawn in black, clipped to
        // the cell. The clip is then reset to the full canvas.
        if (!pending) {
            char c = editor.text.charAt(caret);
            int charWidth = font.charWidth(c);
            g.fillRect(x, y, charWidth + 1, lineHeight);
            g.setColor(0);
            g.setClip(x, y, charWidth, lineHeight);
            g.drawChar(c, x, y, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, BaseCanvas.width, BaseCanvas.height);
            return;
        }
        // Otherwise a 1 px bar marks the insertion point.
        g.fillRect(x, y, 1, lineHeight);
    }

    private int currentBorderColor() {
        return isFocused() ? focusedBorderColor : borderColor;
    }

    /**
     * Drawn 4 px inside the item, within the outer rectangle that paint draws at 3 px.
     */
    protected final void paintCursorFrame(Graphics g) {
        if (currentBorderColor() == -1) {
            return;
        }
        
        g.setColor(currentBorderColor());
        g.drawRect(4, itemY + 4, width - 8, getHeight() - 8);
    }

    // 使输入框的高度适合其可含有的文字行数
    protected final void updateHeight() {
        // 2 px above and 4 px below maxLines rows: three rows of a 16 px font give 54 px.
        height = 2 + font.getHeight() * maxLines + 2 + 2;
    }

    /**
     * 处理用户在输入框输入内容过程中的键盘事件
     */
    public final synchronized boolean handleKey(int keyCode) {

        boolean done = false;
   
        // Cancelled first and rescheduled at the end, so each key restarts the commit wait.
        cancelCommit();

        if (!readOnly && isInputKey(keyCode) && editable) {
            editor.moveRight();
        }

        // Confirm counts as handled without moving the editor.
        if (keyCode == BaseCanvas.keyConfirm) {
            done = true;
        }

        // Each direction key is reported as handled only when the editor actually moved; read-only
        // fields ignore these keys.
        if (keyCode == BaseCanvas.keyLeft) {
            if (editable) {
                done = editor.moveLeft();
            }
        }

        if (keyCode == BaseCanvas.keyRight) {
            if (editable) {
                done = editor.moveRight();
            }
        }

        if (keyCode == BaseCanvas.keyUp) {
            if (editable) {
                done = editor.moveUp();
            }
        }

        if (keyCode == BaseCanvas.keyDown) {
            if (editable) {
                done = editor.moveDown();
            }
        }

        // Clear and select act only while the field is active.
        if (active) {

            if (keyCode == BaseCanvas.keyClear) {
                done = editor.backspace();
            }

            // Opens the platform TextBox with the current text and a 200-character limit. The form
            // banner is cleared first, and the listener receives both commands and the box.
            if (keyCode == BaseCanvas.keySelect) {
                owner.clearBanner();
                // 创建系统编辑框，设定标题、当前内容、最大长度200和输入样式
                TextBox tb = new TextBox(text, editor.getText(), 200,
                        TextField.ANY);
                // “确定”按钮
                Command ac = new Command("\u786e\u5b9a", Command.OK, 1);
                // “取消”按钮
                Command bc = new Command("\u53d6\u6d88", Command.CANCEL, 1);
                tb.addCommand(ac);
                tb.addCommand(bc);
                tb.setCommandListener(new TextBoxListener(this, ac, tb, bc));
                // 显示系统编辑框
                ScreenManager.push(tb);
                
            }
        }

        if (done) { // 按键被处理后重绘窗口
            owner.repaint();
        }
        // mode records this key for the next call.
        scheduleCommit();
        mode = keyCode;
        return done;

    }
}
