/*
 * Shared state and drawing helpers for rows: subclasses override paint and handleKey, and call
 * paintBackground and/or paintFocus inside paint, which leave color and font set for their text
 * (CheckboxItem calls both). Height defaults to one line of the current font and is recomputed on
 * each setFont; a subclass can change that by overriding updateHeight. focus and unfocus only flip
 * a flag, so the highlight shows on the next paint.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 列表项的基类: ScrollableScreen 按顺序排列并绘制它们, 选中项接收按键。
 * 菜单栏和对话框也是列表项。
 */
public abstract class ListItem {

    /**
     * 所在的屏幕, 由 addItem、setDialog 或屏幕构造时设置
     */
    public ScrollableScreen owner;

    /**
     * 屏幕上的 y 坐标, 每次绘制时由屏幕设置
     */
    public int itemY = 0;

    public boolean visible = false;

    public boolean selectable = false;

    protected boolean focused = false;

    /**
     * Read once when the item is created, not on each paint.
     */
    public int width = BaseCanvas.width;

    public int height = 0;

    public Font font = Fonts.plainFont;

    public int alignment = 0;

    public int textColor = 0x000000;

    public int focusedTextColor = 0x000000;

    /**
     * -1 表示不填充背景
     */
    public int backgroundColor = -1;

    public int highlightColor = 0xDDE8FF;

    public void paint(Graphics g) {
    }

    /**
     * 选中时的背景色是高亮色
     */
    public int backgroundColor() {
        // A focused row returns highlightColor even when backgroundColor is -1, so it is filled
        // even if it otherwise draws no background.
        return focused ? highlightColor : backgroundColor;
    }

    /**
     * 填充背景, 然后设置绘制文字用的颜色和字体
     */
    protected void paintBackground(Graphics g) {
        if (backgroundColor() != -1) {
            g.setColor(backgroundColor());
            g.fillRect(0, itemY, width, getHeight());
        }
        g.setColor(focused ? focusedTextColor : textColor);
        g.setFont(font);
    }

    /**
     * 设置绘制文字用的颜色和字体, 选中时先画出高亮框
     */
    protected void paintFocus(Graphics g) {
        if (focused) {
            g.setColor(0x5F7992);
            g.drawRect(0, itemY, width - 1, getHeight() - 1);
        }
        g.setColor(focused ? focusedTextColor : textColor);
        g.setFont(font);
    }

    public int getHeight() {
        return height;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
        updateHeight();
    }

    /**
     * 默认一行文字的高度
     */
    protected void updateHeight() {
        height = font.getHeight();
    }

    public boolean isFocused() {
        return focused;
    }

    public void focus() {
        focused = true;
    }

    public void unfocus() {
        focused = false;
    }

    /**
     * @return 按键被处理时返回 true
     */
    protected boolean handleKey(int keyCode) {
        return false;
    }
}
