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

        keyTables = keyMappings;
        tableKeys = keyCodes;
    }

    /**
     * The character table of each key in tableKeys, kept from the block above for isInputKey.
     */
    private static char[][] keyTables;
    private static int[] tableKeys;

    /**
     * Characters this mode can enter, built once by the constructor in mask order: digits,
     * lowercase, uppercase, then symbols.
     */
    private char[] chars = null;
    protected volatile boolean pending = true;
    private volatile int tapCount = 0;
    protected int mode = 0; // 当前输入模式

    public boolean active = true;

    /**
     * When true the number keys enter nothing.
     */
    public boolean readOnly = false;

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

    /**
     * The multi-tap step, called by the subclasses for every key between cancelCommit and
     * scheduleCommit; the subclass stores the key in mode afterwards. A number key (or '#') enters
     * the first character of its table that this mode allows, at the caret, where it waits
     * (pending false). The same key again before the commit replaces it with the next character of
     * the table. Any other key commits the waiting character: it returns true and the caller moves
     * the caret past it, so a new character is entered just after it.
     *
     * @return true when a waiting character is committed by this key
     */
    protected final boolean isInputKey(int keyCode) {
        boolean waiting = !pending;
        boolean commit = modeChanged(keyCode) && waiting;

        char[] table = null;
        for (int i = 0; i < tableKeys.length; i++) {
            if (tableKeys[i] == keyCode) {
                table = keyTables[i];
            }
        }
        if (table == null) {
            return commit;
        }

        // The key's characters that the mask allows, in table order.
        StringBuffer allowed = new StringBuffer();
        for (int i = 0; i < table.length; i++) {
            for (int j = 0; j < chars.length; j++) {
                if (chars[j] == table[i]) {
                    allowed.append(table[i]);
                    break;
                }
            }
        }
        if (allowed.length() == 0) {
            return commit;
        }

        TextInput input = getInput();
        String text = input.getText();
        int caret = input.getCaret();
        StringBuffer sb = new StringBuffer(text);
        if (pending) {
            // A new character, after the committed one if any. A full buffer takes none.
            if (input.getChars() != null && text.length() >= input.getChars().length) {
                return commit;
            }
            if (commit) {
                caret++;
            }
            tapCount = 0;
            sb.insert(caret, allowed.charAt(0));
            pending = false;
        } else {
            // The same key within the second: the next character of the table.
            tapCount = (tapCount + 1) % allowed.length();
            sb.setCharAt(caret, allowed.charAt(tapCount));
        }
        input.setText(sb.toString());
        // setText leaves the caret at the end: back to the waiting character (or, on a commit,
        // to the one before it, which the caller then steps over).
        if (commit) {
            caret--;
        }
        for (int i = sb.length(); i > caret; i--) {
            input.moveLeft();
        }
        owner.repaint();
        return commit;
    }

}
