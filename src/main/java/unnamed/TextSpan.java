/*
 * Half-open range into a text buffer: callers take end - start as its length.
 */
package unnamed;

/**
 * 表示字符串中的一段区间：起始下标和结束下标
 */
public final class TextSpan {

    public int start;

    public int end;

    public TextSpan(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
