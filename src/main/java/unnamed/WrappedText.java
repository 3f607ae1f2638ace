/*
 * Splits a string into lines that fit a pixel width in a given font, keeping each line's start and
 * end character offsets in a growing int array; setText can be called again to rewrap for new
 * text, font or width.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * 按宽度折行的文字, 每行的起止位置成对放在 bounds 中
 */
public final class WrappedText {

	public char[] chars;

	/**
	 * 第 n 行的起点是 bounds[2n], 终点是 bounds[2n+1]
	 */
	public int[] bounds;

	public int lineCount;

	public WrappedText(String text, Font font, int width) {
		setText(text, font, width);
	}

	/**
	 * 换行符总是结束一行; 一行放不下时在最后一个空格处折行, 没有空格就在放不下的字符前折行
	 */
	public void setText(String text, Font font, int width) {
		chars = text.toCharArray();
		bounds = new int[8];
		lineCount = 0;
		int start = 0;
		int lineWidth = 0;
		int lastSpace = -1;
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (c == '\n') {
				addLine(start, i);
				start = i + 1;
				lineWidth = 0;
				lastSpace = -1;
				continue;
			}
			lineWidth += font.charWidth(c);
			// The i > start test keeps at least one character on each line, so a character wider
			// than width still moves the loop on.
			if (lineWidth > width && i > start) {
				// A space inside the current line ends it there, and the space joins neither line;
				// otherwise the line ends just before character i.
				int end = lastSpace > start ? lastSpace : i;
				addLine(start, end);
				start = lastSpace > start ? lastSpace + 1 : i;
				// The characters from the new start through i carry over, so their width seeds the
				// new line.
				lineWidth = font.charsWidth(chars, start, i + 1 - start);
				lastSpace = -1;
			}
			if (c == ' ') {
				lastSpace = i;
			}
		}
		// The last line is always added, so empty text gives one line from 0 to 0 and a trailing
		// newline gives an empty last line.
		addLine(start, chars.length);
	}

	private void addLine(int start, int end) {
		// Doubles the array, which starts with room for four lines, when the next start and end
		// pair would not fit.
		if ((lineCount << 1) + 2 > bounds.length) {
			int[] grown = new int[bounds.length * 2];
			System.arraycopy(bounds, 0, grown, 0, bounds.length);
			bounds = grown;
		}
		bounds[lineCount << 1] = start;
		bounds[(lineCount << 1) + 1] = end;
		lineCount++;
	}

	public int getLineCount() {
		return lineCount;
	}
}
