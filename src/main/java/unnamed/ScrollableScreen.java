package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 可滚动的屏幕
 * 显示一组列表项并允许用户滚动查看
 */
public class ScrollableScreen extends BaseCanvas {

    private static Logger logger = Logger.getLogger(ScrollableScreen.class);

    /**
     * 暂时用途在背景缓存
     */
    protected Image backBuffer;

    /**
     * 显示在界面顶部的标题
     */
    private ImageTextItem header;

    /**
     * 列表项
     */
    protected Vector items = null;

    /**
     * 菜单
     */
    protected MenuScreen menu = null;

    /**
     * 当前被选中的 item 索引
     */
    protected int selectedIndex = -1;

    /**
     * 当前滚动条的位移 单位:像素
     */
    private int scrollOffset = 0;

    /**
     * 对话框
     */
    public MessageDialog dialog = null;

    protected String banner = null;
    // 显示空数据提示标记
    private boolean emptyHint = false;

    private Image scrollBorder = null;
    private Image scrollFill = null;

    /**
     * 标题高度
     */
    protected int headerHeight = 0;
    /**
     * 页脚高度
     */
    protected int footerHeight;
    /**
     * 显示区域高度
     */
    private int viewHeight;

    /**
     * 时钟的重绘定时器, 只在屏幕显示时运行
     */
    private Timer refreshTimer = null;

    /**
     * 正在进行的滚动动画, 新的滚动开始前取消它
     */
    private Timer scrollTimer = null;

    /**
     * Constructs the <b>ScrollableScreen</b> with the given title and menu.
     * The items are added to the screen using the <b>addItem()</b> method.
     */
    public ScrollableScreen(String title) {
        this(title, new MenuScreen());
    }

    private ScrollableScreen(String title, MenuScreen menu) {
        super();
        if (title != null) {
            this.header = new ImageTextItem(title, Fonts.labelFont);
            this.header.backgroundColor = 0xaaaaff;
        }
        this.items = new Vector();

        this.menu = menu;
        // Initial footer height only; paint recomputes it from menu.height on every frame.
        this.footerHeight = menu.getHeight();
        this.menu.owner = this;

        // Full-screen off-screen buffer. paint draws into it and copies it out in one step.
        backBuffer = Image.createImage(width, height);

        // On IOException only a log entry is made, and both images stay null.
        try {
            scrollBorder = Image.createImage("/scroll-border.png");
            scrollFill = Image.createImage("/scroll-fill.png");
        } catch (IOException e) {
            logger.error(e.toString());
        }
    }

    protected void showNotify() {
        // 30 秒后启动, 每 60 秒执行一次
        refreshTimer = new Timer();
        // The shown screen runs its own timer thread: the first refresh comes after 30 s, then one
        // every 60 s. It stops when another screen is shown.
        refreshTimer.schedule(new RefreshTask(this), 30000, 60000);
    }

    protected void hideNotify() {
        refreshTimer.cancel();
    }

    public final void setBackCommand(MenuAction action) {
        menu.setBackCommand(action);
    }

    /**
     * Add the given menu action to the menu array.
     *
     * @param action The menu action to be added
     */
    public final void addMenuItem(MenuAction action) {
        menu.addItem(action);
    }

    public void paint(Graphics g) {
        Graphics canvas = g;

        int saved = g.getColor();

        // Without a buffer, painting goes straight to the screen and the final copy is skipped.
        if (backBuffer != null) {
            g = this.backBuffer.getGraphics();
        }
        // Without a header, headerHeight keeps its current value. These heights are stored here,
        // so handleKey, scrollState and scrollToItem all use the values from the last paint.
        headerHeight = header != null ? header.height : headerHeight;
        footerHeight = menu != null ? menu.height : 0;
        viewHeight = height - headerHeight - footerHeight;

        g.setClip(0, 0, width, height);
        // paint the background
        g.setColor(0xffffff);
        // Only the view area is cleared; header and menu paint over their own strips.
        g.fillRect(0, headerHeight, width, viewHeight);

        // paint all the items
        paintItems(g);

        // paint the header and the menu only if they are valid
        if (header != null)
            header.paint(g);
        // Header and menu are painted after the items, so partly scrolled items are covered at
        // both edges.
        if (menu != null)
            menu.paint(g);

        // draw the scroller at the position indicated by the
        // current offset
        // Show scroll bar only if content doesn't fit in 1 screen
        int contentHeight = getContentHeight();
        // The scroll bar appears only when the content is taller than the view.
        if (contentHeight > viewHeight) {
            int sysColor = g.getColor();
            g.setColor(0xfefefe);
            // Clears a 5-pixel strip at the right edge as the bar's track.
            g.fillRect(width - 5, headerHeight, 5, viewHeight);
            drawScrollBar(g, contentHeight, headerHeight, viewHeight, footerHeight);
            g.setColor(sysColor);
        }

        // 是否有显示对话框
        if (dialog != null) {
            dialog.paint(g);
        }
        if (banner != null) {
            paintBanner(g);
        }

        // 显示没有数据提示
        if (emptyHint) {
            String tip = "没有数据！";
            // Box width is the text width plus 10 (5 pixels each side), and box height is the font
            // height plus 10. The box is centred on the screen.
            int textWidth = 10;
            g.setColor(0xfee497);
            Font savedFont = g.getFont();
            g.setFont(Fonts.plainFont);
            for (int i = 0; i < tip.length(); i++) {
                textWidth += g.getFont().charWidth(tip.charAt(i));
            }
            // This local shadows the height field; this.height below is the screen height.
            int height = g.getFont().getHeight() + 10;
            int cx = width / 2;
            int x = cx - textWidth / 2;
            int y = this.height / 2 - height / 2;
            g.fillRoundRect(x, y, textWidth, height, 8, 8);

            g.setColor(0xfec118);
            g.drawRoundRect(x, y, textWidth, height, 8, 8);

            g.setColor(0xb25900);
            g.drawString(tip, cx, y + 5, Graphics.TOP | Graphics.HCENTER);
            g.setFont(savedFont);
        }

        TimeZone tz = TimeZone.getTimeZone("GMT");
        Calendar calendar = Calendar.getInstance(tz);
        Date date = calendar.getTime();
        // Adds 8 hours to the GMT time so the clock shows UTC+8. Example: 16:05 GMT shows as
        // 00:05.
        long val = date.getTime();
        // 东八区
        val += 8 * 3600 * 1000;
        date.setTime(val);
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        StringBuffer sb = new StringBuffer();
        // Pads both fields to two digits: hour 9 and minute 7 give "09:07".
        if (hour < 10)
            sb.append("0");
        sb.append(String.valueOf(hour));
        sb.append(":");
        if (minute < 10)
            sb.append("0");
        sb.append(String.valueOf(minute));
        String tips = sb.toString();
        int cx = width / 2;
        int x = cx;
        // Drawn last, centred 2 pixels above the bottom edge and over the menu.
        int y = height - 2;
        g.setColor(0x000000);
        g.drawString(tips, x, y, Graphics.HCENTER | Graphics.BOTTOM);


        // 复原
        g.setColor(saved);
        // draw the backbuffer
        if (g != canvas)
            canvas.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * 绘制标记条
     *
     * @param g             画布
     * @param contentHeight 内容高度
     * @param startY        开始绘制的Y坐标
     * @param height        显示区域高度
     * @param footerHeight  页脚高度
     */
    private void drawScrollBar(Graphics g, int contentHeight,
                               int startY, int height, int footerHeight) {
        // Indicator length is view² / content, at least 10 pixels. Example: view 200 and content
        // 800 give 50. Only called when content exceeds the view.
        final int MIN_HEIGHT = 10;
        int scrollIndicatorHeight = height * height;
        scrollIndicatorHeight /= contentHeight;
        if (scrollIndicatorHeight < MIN_HEIGHT)
            scrollIndicatorHeight = MIN_HEIGHT;
        int offset = scrollOffset;
        if (offset < 0)
            offset = 0;
        // Maps scrollOffset into the track: offset 300 of content 800 in a 200-pixel view gives
        // 75, then startY is added.
        offset *= height;
        offset /= contentHeight;
        // Keeps room for a minimum-length indicator at the end of the track.
        int maxOffset = height - MIN_HEIGHT;
        if (offset > maxOffset)
            offset = maxOffset;
        offset += startY;
        // Trims the indicator so it stops at the top of the footer.
        if (offset + scrollIndicatorHeight >= this.height - footerHeight)
            scrollIndicatorHeight = this.height - footerHeight - offset;
        int x = width - 5;

        g.drawImage(scrollBorder, x, offset, Graphics.TOP | Graphics.LEFT);
        // The body is one fill row per pixel between the two border images.
        for (int i = 1; i < scrollIndicatorHeight; i++) {
            g.drawImage(scrollFill, x, offset + i, Graphics.TOP | Graphics.LEFT);
        }
        g.drawImage(scrollBorder, x, offset + scrollIndicatorHeight, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Renderers the items that are visible at the current position in the
     * scrollable area
     *
     * @param g The <b>Graphics</b> context on which to render the items
     */
    private void paintItems(Graphics g) {
        ListItem item = null;
        int itemHeight = 0;
        int size = items.size();
        // First pixel row covered by the footer.
        int bottom = this.height - footerHeight;

        // render the items
        for (int i = 0, top = 0; i < size; i++) {
            item = (ListItem) items.elementAt(i);
            itemHeight = item.getHeight();
            // itemY is set on every item every frame, visible or not. Partly visible items count
            // as visible, and header and menu cover the overflow.
            item.itemY = top - scrollOffset + this.headerHeight;

            // test if the item is visible
            item.visible = (item.itemY + itemHeight > this.headerHeight) &&
                    (item.itemY < bottom);

            // render the item if it is visible
            if (item.visible)
                item.paint(g);

            // get the height offset of the next item to be rendered
            // independently of the render state of the current one
            top += itemHeight;
        }
    }

    /**
     * 显示公告牌
     *
     * @param g 画布
     */
    protected void paintBanner(Graphics g) {
        // The banner sits at the top right, 2 pixels below the header and 2 from the right edge.
        // Its width is the text plus 10, and the text starts 2 pixels in.
        String tip = banner;
        // Another thread may have cleared the banner since paint looked.
        if (tip == null)
            return;
        int textWidth = 10;
        int h;
        g.setColor(0xfee497);
        Font saved = g.getFont();
        g.setFont(Fonts.plainFont);
        for (int i = 0; i < tip.length(); i++) {
            textWidth += g.getFont().charWidth(tip.charAt(i));
        }
        h = g.getFont().getHeight() + 4;
        int x = width - textWidth - 2;
        int y = headerHeight + 2;
        g.fillRoundRect(x, y, textWidth, h, 8, 8);

        g.setColor(0xfec118);
        g.drawRoundRect(x, y, textWidth, h, 8, 8);

        g.setColor(0xb25900);
        g.drawString(tip, x + 2, y + 2, Graphics.TOP | Graphics.LEFT);
        g.setFont(saved);
    }

    protected void keyPressed(int keyCode) {
        handleKey(keyCode);
    }

    /**
     * Only these two keys act on auto-repeat, so holding one steps through items repeatedly.
     */
    protected void keyRepeated(int keyCode) {
        //try to skip as many items as possible when the Clear or Cancel keys
        //are held down
        if ((keyCode == keyUp) || (keyCode == keyDown))
            keyPressed(keyCode);
    }

    protected final boolean handleKey(int keyCode) {
        logger.debug("keyCode:" + keyCode);
        // A key goes first to the dialog, then the menu, then the selected item. The first one
        // that consumes it ends the call.
        int state = 0;
        int delta = 0;

        // 检查是否 dialog 正在显示
        if (this.dialog != null
                && this.dialog.handleKey(keyCode)) {
            return true;
        }
        //  检查 menu 先处理
        else if (this.menu != null
                && this.menu.handleKey(keyCode)) {
            return true;

        }
        // 再检查是否有 item 列表
        else if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            if (((ListItem) this.items.elementAt(this.selectedIndex)).handleKey(keyCode)) {
                return true;
            }

        }


        // An unconsumed keyUp moves the selection back and keyDown moves it forward.
        // Scrolling happens only when no selectable item remains in that direction.
        if (keyCode == keyUp) {
            // 尝试向前移动
            int index = findPreviousSelectable();
            if (index != -1) {
                scrollToItem(index);
            } else {
                // 不再有可选项时尝试向上滚动
                state = scrollState();
                if ((state & 1) > 0) {
                    // Steps up by at most 10 pixels, never below 0.
                    delta = (scrollOffset > 10 ? 10 : scrollOffset);
                    scrollOffset -= delta;

                    repaint();
                }
            }
        } else if (keyCode == keyDown) {
            // 首先尝试向后移动
            int index = findNextSelectable();
            if (index != -1) {
                scrollToItem(index);
            } else {
                // 不再有其他的可选项时, 尝试向下滚动
                state = scrollState();
                if ((state & 2) > 0) {
                    int ct = getContentHeight();
                    int heightDelta = (ct - viewHeight) - scrollOffset;
                    // Steps down by at most 10 pixels, never past the end. Example: content 500,
                    // view 300 and offset 195 give a step of 5.
                    delta = (10 < heightDelta) ? 10 : heightDelta;
                    scrollOffset += delta;
                    repaint();
                }
            }
        }

        return false;
    }


    /**
     * 计算当前滚动状态
     *
     * @return 状态标记 1可向上滚动 2可向下滚动
     */
    private int scrollState() {
        // Bit 1 means it can scroll up, bit 2 that it can scroll down. Uses viewHeight from the
        // last paint.
        int state = 0;

        // 检测是否在项目中来决定允许滚动
        if (scrollOffset > 0) {
            state = 1;
        }

        // 测试底部
        if (scrollOffset + viewHeight < getContentHeight()) {
            state |= 2;
        }
        return state;
    }

    /**
     * Add a new item after the last item in the screen
     *
     * @param item The item to be added
     */
    public final void addItem(ListItem item) {
        item.owner = this;
        // The first selectable item added gets focus automatically.
        items.addElement(item);

        // 如果没有选中的项 则自动选中该项
        if (item.selectable && selectedIndex == -1) {
            item.focus();
            selectedIndex = items.size() - 1;
        }
    }

    /**
     * Inserts a new item at the beginning of the screen
     *
     * @param item The item to be inserted
     */
    public final void insertItem(ListItem item, int index) {
        item.owner = this;
        // Always inserts at position 0. An existing selection moves down one index so it stays on
        // the same item.
        items.insertElementAt(item, 0);

        // 如果没有选中的项 则自动将当前选中的项设置为第一项
        if (selectedIndex == -1) {
            if (item.selectable) {
                item.focus();
                selectedIndex = 0;
            }
        } else if (selectedIndex >= 0)
            selectedIndex++;
    }

    /**
     * Remove the item at the given position from screen
     *
     * @param index The position of the item to be removed
     */
    public final void removeItem(int index) {
        // 如果当前需要删除的项 在释放项目之后
        // 则向前移动一格, 以确保焦点不会跳到另外的选项上
        if (this.selectedIndex >= index)
            this.selectedIndex--;

        // selectedIndex is shifted first. Removing the selected item moves the selection to the
        // previous index, or to -1 from 0. Focus flags are not changed.
        this.items.removeElementAt(index);
    }

    /**
     * Removes all the items from the screen
     */
    public final void clearItems() {
        // -1 lets the next addItem select again.
        this.selectedIndex = -1;
        this.items.removeAllElements();
    }

    /**
     * Computes the height of the ScrollableScreen taking into account all the
     * items contained in it
     *
     * @return The total height of all the items, in pixels
     */
    private int getContentHeight() {
        // Summed on every call; 0 when the screen is empty.
        int height = 0;
        ListItem item = null;
        int size = this.items.size();

        for (int i = 0; i < size; i++) {
            item = (ListItem) this.items.elementAt(i);
            height += item.getHeight();
        }
        return height;
    }

    /**
     * 选中第一个可选项并重置滚动位置
     */
    protected final void selectFirst() {
        int index = -1;
        ListItem item = null;
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            item = (ListItem) this.items.elementAt(i);
            if (item.selectable) {
                index = i;
                break;
            }
        }

        // 如果有值则选中
        if (index != -1) {
            scrollToItem(index);
        }
        // Returns the view to the top even when no item is selectable.
        scrollOffset = 0;
    }

    /**
     * 查找当前选项以上的选项
     *
     * @return 选择的索引
     */
    protected final int findPreviousSelectable() {
        int index = -1;
        ListItem item = null;
        // 在第一项上
        if (selectedIndex == 0)
            return index;
        // With selectedIndex -1 the loop starts at -2 and finds nothing.
        for (int i = selectedIndex - 1; i >= 0; i--) {
            item = (ListItem) this.items.elementAt(i);
            if (item.selectable) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 查找当前项以下的项
     *
     * @return 选择的索引
     */
    protected final int findNextSelectable() {
        int index = -1;
        ListItem item = null;
        // 在最后一项
        if (selectedIndex == items.size())
            return index;

        // With selectedIndex -1 the search starts at item 0.
        for (int i = selectedIndex + 1; i < items.size(); i++) {
            item = (ListItem) this.items.elementAt(i);
            if (item.selectable) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 查找最后一个可选项
     *
     * @return 选择的索引
     */
    protected final int findLastSelectable() {
        int index = -1;
        ListItem item = null;
        for (int i = items.size() - 1; i >= 0; i--) {
            item = (ListItem) items.elementAt(i);
            if (item.selectable) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Called when the selected item's index is modified
     *
     * @param index New index for the selected item
     */
    public final void scrollToItem(int index) {
        if (scrollTimer != null)
            scrollTimer.cancel();
        if (selectedIndex >= 0 && selectedIndex < this.items.size()) {
            ((ListItem) this.items.elementAt(selectedIndex)).unfocus();
        }

        // An index of -1 leaves nothing focused and a scroll distance of 0, so the view stays put.
        selectedIndex = index;
        // show it if it does exist
        if (selectedIndex >= 0) {
            ((ListItem) this.items.elementAt(selectedIndex)).focus();
        }
        int start = scrollOffset;
        int end = scrollOffset;
        int itemHeight = 0;
        int itemY = 0;
        boolean visible = false;
        int bottom = this.height - this.footerHeight;
        // itemY is the item's screen y at the current offset, summed from the heights of the items
        // above it.
        if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            // 计算 y 坐标
            itemY = -this.scrollOffset + this.headerHeight;
            // 计算需要绘制的起始坐标
            for (int i = 0; i < this.selectedIndex; i++) {
                itemY += ((ListItem) this.items.elementAt(i)).getHeight();
            }
            itemHeight = ((ListItem) this.items.elementAt(this.selectedIndex)).getHeight();


            // Fully visible means the top is at or below the header and the bottom at or above the
            // footer. Then no scroll is needed.
            visible = (itemY + itemHeight > this.headerHeight) &&
                    (itemY < bottom) &&
                    (itemY + itemHeight <= bottom) &&
                    (itemY >= this.headerHeight);

            if (!visible) {
                // item 尝试向下移动
                if (itemY < this.headerHeight) {
                    // Above the view, scroll so the item's top meets the header. Below it, scroll
                    // so its bottom meets the footer top.
                    end = scrollOffset - (headerHeight - itemY);
                } else {
                    end = scrollOffset + (itemY + itemHeight) - bottom;
                }
            } else {
                end = scrollOffset;
            }
        }
        int distance = end - start;
        int distanceSign = (distance >= 0 ? distance : -distance);
        int sign = distance >= 0 ? 30 : -30;

        // Distances up to 30 pixels jump at once. Longer ones are handed to a task run every 50 ms
        // with 30-pixel steps. Example: distance 100 gives remain 100 / 30 = 3.
        if (distanceSign <= 30) {
            setScrollOffset(end);
            repaint();
        } else {
            int remain = distance / sign;
            scrollTimer = new Timer();
            scrollTimer.scheduleAtFixedRate(new ScrollItemTask(this, start, remain, sign, scrollTimer, end), 0, 50);
        }

    }

    public final void scrollToItem(int index, int startY) {
        if (scrollTimer != null)
            scrollTimer.cancel();
        if (selectedIndex >= 0 && selectedIndex < this.items.size()) {
            ((ListItem) this.items.elementAt(selectedIndex)).unfocus();
        }

        selectedIndex = index;
        // show it if it does exist
        if (selectedIndex >= 0) {
            ((ListItem) this.items.elementAt(selectedIndex)).focus();
        }
        int start = this.scrollOffset;
        int end;
        int itemHeight = 0;
        int itemY = 0;
        boolean visible = false;
        int bottom = this.height - this.footerHeight;
        // startY shifts the target by that many pixels. Each result is clamped to 0 so the offset
        // never goes above the top.
        if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            // 计算 y 坐标
            itemY = -this.scrollOffset + this.headerHeight - startY;
            // 计算需要绘制的起始坐标
            for (int i = 0; i < this.selectedIndex; i++) {
                itemY += ((ListItem) this.items.elementAt(i)).getHeight();
            }
            itemHeight = ((ListItem) this.items.elementAt(this.selectedIndex)).getHeight();


            visible = (itemY + itemHeight > this.headerHeight) &&
                    (itemY < bottom) &&
                    (itemY + itemHeight <= bottom) &&
                    (itemY >= this.headerHeight);

            if (!visible) {
                // item 尝试向下移动
                if (itemY < this.headerHeight) {
                    end = this.scrollOffset + startY - (headerHeight - itemY);
                    if (end < 0)
                        end = 0;
                } else {
                    end = this.scrollOffset + startY + (itemY + itemHeight) - bottom;
                    if (end < 0)
                        end = 0;
                }
            } else {
                end = this.scrollOffset + startY;
                if (end < 0)
                    end = 0;
            }
        } else {
            // With no valid selection the view still moves by startY.
            end = this.scrollOffset + startY;
            if (end < 0)
                end = 0;
        }
        int distance = end - start;
        int distanceSign = (distance >= 0 ? distance : -distance);
        int sign = distance >= 0 ? 30 : -30;

        if (distanceSign <= 30) {
            setScrollOffset(end);
            repaint();
        } else {
            int remain = distance / sign;
            scrollTimer = new Timer();
            scrollTimer.scheduleAtFixedRate(new ScrollItemTask(this, start, remain, sign, scrollTimer, end), 0, 50);
        }

    }


    /**
     * 显示 Dialog
     *
     * @param dialog Dialog 窗口
     */
    public final void setDialog(MessageDialog dialog) {
        this.dialog = dialog;
        // The argument must not be null, since its owner is set here.
        this.dialog.owner = this;
        repaint();
    }


    /**
     * The banner and hint setters are synchronized, and each one triggers a repaint.
     */
    public final synchronized void setBanner(String value) {
        this.banner = value;
        repaint();
    }

    public final synchronized void showEmptyHint() {
        this.emptyHint = true;
        repaint();
    }

    public final synchronized void hideEmptyHint() {
        this.emptyHint = false;
        repaint();
    }


    public final synchronized void clearBanner() {
        this.banner = null;
        repaint();
    }

    /**
     * 获取选中的 Item
     *
     * @return 当前选择的 item
     */
    public final ListItem getSelectedItem() {
        // Returns null when nothing is selected or the index is out of range.
        if (selectedIndex >= 0 && selectedIndex < this.items.size())
            return ((ListItem) this.items.elementAt(selectedIndex));
        else
            return null;
    }


    /**
     * 获取当前选择的项
     *
     * @return 当前选择的索引
     */
    public final int getSelectedIndex() {
        return this.selectedIndex;
    }


    public final synchronized void setScrollOffset(int value) {
        // Stored without any range check.
        this.scrollOffset = value;
    }
}
