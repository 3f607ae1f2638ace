package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;

/**
 * 多击键盘输入的基类, 按掩码生成可输入的字符表
 */
public abstract class TextInputMode extends ListItem {

    static {
        // 预定义键到字符数组的映射
        char[][] keyMappings = {
                {'0', '+'},                                       // 0
                {'1', '.', '-', '\'', '+', '!', '"', '*', '#', '$', '%', '(', ')', '@', '&', '_', '~', '`', '^', '=', '\\', '|', ',', '/', '?', '<', '>', ':', ';', '[', ']'}, // 1
                {'A', 'B', 'C', 'a', 'b', 'c', '2'},             // 2
                {'D', 'E', 'F', 'd', 'e', 'f', '3'},             // 3
                {'G', 'H', 'I', 'g', 'h', 'i', '4'},             // 4
                {'J', 'K', 'L', 'j', 'k', 'l', '5'},             // 5
                {'M', 'N', 'O', 'm', 'n', 'o', '6'},             // 6
                {'P', 'Q', 'R', 'S', 'p', 'q', 'r', 's', '7'},   // 7
                {'T', 'U', 'V', 't', 'u', 'v', '8'},             // 8
                {'W', 'X', 'Y', 'Z', 'w', 'x', 'y', 'z', '9'},   // 9
                {' '}                                             // #
        };

        // 对应的键码（使用 Canvas 中的 KEY_* 常量）
        int[] keyCodes = {
                Canvas.KEY_NUM0,
                Canvas.KEY_NUM1,
                Canvas.KEY_NUM2,
                Canvas.KEY_NUM3,
                Canvas.KEY_NUM4,
                Canvas.KEY_NUM5,
                Canvas.KEY_NUM6,
                Canvas.KEY_NUM7,
                Canvas.KEY_NUM8,
                Canvas.KEY_NUM9,
                Canvas.KEY_POUND
        };
    }

    /**
     * Characters this mode can enter, built once by the constructor in mask order: digits,
     * lowercase, uppercase, then symbols.
     */
    private char[] chars = null;
    protected volatile boolean pending = true;
    private volatile int tapCount = 0;
    protected int mode = 0; // 当前输入模式

    public boolean active = true;

    private Timer commitTimer = null;

    /**
     * @param mask 字符集掩码: 0x01 数字, 0x02/0x04 字母, 0x80 全部标点和空格,
     *             否则 0x08 为 "~_.@", 0x10 为空格
     */
    public TextInputMode(int mask) {
        super();
        this.selectable = true;
        // The first pass only counts, so the array is sized exactly. Example: mask 0x01|0x04 gives
        // 10 + 26 = 36 chars, and mask 0 gives an empty array.
        int maxLen = 0;
        if ((mask & 0x01) > 0)
            maxLen += "0123456789".length();
        if ((mask & 0x02) > 0)
            maxLen += "ABCDEFGHIJKLMNOPQRSTUVWXYZ".length();
        if ((mask & 0x04) > 0)
            maxLen += "abcdefghijklmnopqrstuvwxyz".length();

        // Bit 0x80 takes precedence. Its 31-character set already holds the space and "~_.@", so
        // 0x08 and 0x10 are then ignored. Mask 0xFF yields 10 + 26 + 26 + 31 = 93.
        if ((mask & 0x80) > 0)
            maxLen += " ~`!@#$%^&*()_-+=\\|'\".,/?<>:;[]".length();
        else {
            if ((mask & 0x08) > 0)
                maxLen += "~_.@".length();
            if ((mask & 0x10) > 0)
                maxLen += " ".length();
        }

        chars = new char[maxLen];

        // The second pass must test the same bits as the first, or idx ends short of or past
        // maxLen.
        int idx = 0;
        if ((mask & 0x01) > 0)
            for (int i = 0, len = "0123456789".length(); i < len; i++)
                chars[idx++] = "0123456789".charAt(i);
        // Bit 0x02 fills the lowercase alphabet and 0x04 the uppercase one. Both count 26, so the
        // sizing still matches.
        if ((mask & 0x02) > 0)
            for (int i = 0, len = "abcdefghijklmnopqrstuvwxyz".length(); i < len; i++)
                chars[idx++] = "abcdefghijklmnopqrstuvwxyz".charAt(i);
        if ((mask & 0x04) > 0)
            for (int i = 0, len = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".length(); i < len; i++)
                chars[idx++] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i);

        if ((mask & 0x80) > 0)
            for (int i = 0, len = " ~`!@#$%^&*()_-+=\\|'\".,/?<>:;[]".length(); i < len; i++)
                chars[idx++] = " ~`!@#$%^&*()_-+=\\|'\".,/?<>:;[]".charAt(i);
        else {
            if ((mask & 0x08) > 0)
                for (int i = 0, len = "~_.@".length(); i < len; i++)
                    chars[idx++] = "~_.@".charAt(i);
            if ((mask & 0x10) > 0)
                for (int i = 0, len = " ".length(); i < len; i++)
                    chars[idx++] = " ".charAt(i);
        }
    }


    /**
     * 判断输入模式是否发生变化
     */
    protected final boolean modeChanged(int mode) {
        // Only resets the tap state; this.mode itself is not updated here.
        if (mode != this.mode) {
            this.pending = true;
            this.tapCount = 0;
            return true;
        } else {
            return false;
        }
    }

    // 子类提供当前 TextInput 引用
    protected abstract TextInput getInput();

    // 重置多击状态
    protected final void resetTapState() {
        // pending true means no character is waiting for a timed commit.
        this.pending = true;
        this.tapCount = 0;
    }

    /**
     * Stops the one-shot commit timer, if any. Does nothing when no timer is set.
     */
    protected final synchronized void cancelCommit() {
        if (commitTimer != null) {
            commitTimer.cancel();
            commitTimer = null;
        }
    }

    protected final void scheduleCommit() {
        // Fires once, 1000 ms later, through RepaintTask. Nothing is scheduled while pending is
        // true.
        if (!pending) {
            commitTimer = new Timer();
            commitTimer.schedule(new RepaintTask(this, this), 1000);
        }
    }

}
