/*
 * Screen with an exit command on the back key, a 10-pixel bar in 0xfefefe and one fixed notice
 * item; everything is built in the constructor and there is no further logic.
 */
package unnamed;

/**
 * 当用户禁止手抓饭访问网络时显示该窗口
 */
public final class BlockedAccessScreen extends ScrollableScreen {

    private MenuAction exitCommand;

    private LabeledItem blockNotice;

    public BlockedAccessScreen() {
        super("\u8bbf\u95ee\u88ab\u7981\u6b62");
        exitCommand = new ExitCommand(this, "\u9000\u51fa");
        // Only the back key carries the exit command; this screen adds no menu items.
        setBackCommand(exitCommand);
        addItem(new ColorBar(10, 0xfefefe));
        blockNotice = new LabeledItem("\u62b1\u6b49\uff0c\u7531\u4e8e\u60a8\u7981\u6b62\u4e86\u624b\u6293\u996d\u8bbf\u95ee\u7f51\u7edc\uff0c\u624b\u6293\u996d\u5c06\u65e0\u6cd5\u4e3a\u60a8\u7ee7\u7eed\u63d0\u4f9b\u670d\u52a1\uff0c"
                + "\u8bf7\u9000\u51fa\u7a0b\u5e8f\uff0c\u518d\u6b21\u542f\u52a8\u7a0b\u5e8f\u540e\u91cd\u65b0\u8bbe\u7f6e\u7f51\u7edc\u8bbf\u95ee\u7b56\u7565!", false);
        addItem(blockNotice);
    }

}
