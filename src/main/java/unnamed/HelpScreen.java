/*
 * Builds a fixed help page in the constructor: a back command, an about block and two
 * question-and-answer pairs. It overrides key handling so that left and right jump about one
 * screenful through the selectable items before the base handling runs.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Help screen: an about block, then a FAQ of italic question headers each followed by a wrapped
 * answer.
 */
public final class HelpScreen extends ScrollableScreen {
    private ImageTextItem handPickItem;
    private LabeledItem aboutText;
    private ImageTextItem faqTitle;
    private MenuAction backCommand;

    public HelpScreen() {
        super("帮助");
        // The back action goes only in the menu and is not added as a list item.
        this.backCommand = new BackCommand();
        this.addMenuItem(this.backCommand);
        this.handPickItem = new ImageTextItem("手抓饭", 1);
        this.addItem(this.handPickItem);
        this.aboutText = new LabeledItem("用于手机的饭否客户端\n©2009 Sample Dev版权所有\n版本:1.0\n平台:S60\n网址:http://mobile.example", false);
        this.aboutText.wrap = true;
        this.addItem(this.aboutText);
        this.addItem(new ColorBar(10, 16711422));
        this.faqTitle = new ImageTextItem("常见问题解答", 1);
        this.addItem(this.faqTitle);
        this.addItem(new ColorBar(5, 16711422));
        // Keeps the plain font's face and size and adds italic, for the question lines.
        Font question = Font.getFont(Fonts.plainFont.getFace(), Fonts.plainFont.getStyle() | Font.STYLE_ITALIC, Fonts.plainFont.getSize());
        this.addItem(new ImageTextItem("1.如何发消息？", question));
        LabeledItem answer1;
        (answer1 = new LabeledItem("可以通过菜单项【发消息】和【回复消息】，进入【你在做什么】界面发送消息，也可以直接按菜单项右侧显示的快捷键 1 发送消息。", false)).wrap = true;
        this.addItem(answer1);
        this.addItem(new ImageTextItem("2.如何取消自动登录？", question));
        LabeledItem answer2;
        (answer2 = new LabeledItem("可以通过首页【选项】菜单中的【系统】->【清除密码】 功能实现。", false)).wrap = true;
        this.addItem(answer2);
    }

    /**
     * Left and right keys scroll by about one visible page before the key is passed on to the base
     * class; every other key only goes to the base class.
     */
    protected final void keyPressed(int i) {
        int h;
        int vItemCount;
        int count;
        if (i == BaseCanvas.keyLeft) {
            // Height of the visible list area, equal to the screen height minus the header and
            // footer.
            h = BaseCanvas.height - super.headerHeight - super.footerHeight;
            vItemCount = 0;
            count = 0;
            int scrolled = 0;
            // Heights of the items found are summed, and the loop keeps scrolling while the sum is
            // below h. The first item that pushes it to h or more is still scrolled to, since
            // count becomes 1, and the next item stops the loop. With h=200 and items 80 high,
            // three items are scrolled to, at sums 80, 160 and 240.
            while ((scrolled = this.findPreviousSelectable()) != -1 && ((vItemCount += ((ListItem) super.items.elementAt(scrolled)).getHeight()) < h || ++count <= 1)) {
                this.scrollToItem(scrolled);
            }
        }
        if (i == BaseCanvas.keyRight) {
            h = BaseCanvas.height - super.headerHeight - super.footerHeight;
            vItemCount = 0;
            count = 0;
            int scrolled = 0;
            while ((scrolled = this.findNextSelectable()) != -1 && ((vItemCount += ((ListItem) super.items.elementAt(scrolled)).getHeight()) < h || ++count <= 1)) {
                this.scrollToItem(scrolled);
            }
        }
        // Runs after the page jump as well, so the base class also handles left and right.
        super.keyPressed(i);
    }
}
