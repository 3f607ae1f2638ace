/*
 * Multi-line text model with a caret, wrapped to a pixel width for a given font and shown through
 * a window of rowCount rows. Each text change goes through rewrap, which rebuilds lines as
 * TextSpan ranges. The caret is kept as a character index plus its line (currentLine), its column
 * (lineOffset), its row in the window (lineIndex) and the first visible line (topRow), and move
 * keeps these in step. setText and setFont re-wrap and put the caret at the end; backspace
 * deletes, re-wraps and re-syncs the caret.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextEditor implements TextInput {

	public TextEditor(
		int rowCount, 
		int lineWidth, 
		Font aFont
	){
		text  = new StringBuffer();
		lines = new Vector();

		this.rowCount = rowCount;
		this.lineWidth = lineWidth;
		font = aFont;

		topRow = 0;
		cursor = 0;
		lineOffset = 0;
		lineIndex  = 0;
		currentLine = new TextSpan(0, 0);
	}
	
	private void rewrap(){
		int len = text.length();
		lines.removeAllElements();
		
		if (len == 0){
			return;
		}

		// Character wrap: each line grows one character at a time until its pixel width passes
		// lineWidth, and the character that overflowed starts the next line.
		if (wrapMode == WRAP_CHAR){
			int end = 0;
			
			while(true) {
				int start = end;
				String thisLine;
				do {
					end++;
					if (end > text.length()) {
						break;
					}
					thisLine =
					text.toString().substring(start, end);
				} while (font.stringWidth(thisLine) <=
				lineWidth);
				addLine(start, end - 1);
				if (end > text.length()) {
					return;
				}
				end--;
			}
		}

		// Example with lineWidth 30 and 6-pixel characters: "ab cd ef" breaks after the spaces
		// into "ab ", "cd " and "ef". The width count, starting at 1, reaches 31 first on d and
		// then on f.
		if (wrapMode == WRAP_WORD){
			int start = 0;
			int lineWidthCount = 1;
			int lastSpaceIndex = -1;

			for (int i = 0; i < len; i++){
				char nextChar = text.charAt(i);
				
				if (nextChar == '\n'){
					addLine(start, i);
					lineWidthCount = 1;
					lastSpaceIndex = start = i + 1;

				} else {
					if (nextChar == ' '){
						lastSpaceIndex = i;
						// Spaces at the start of a line are skipped rather than counted.
						if (start == i){
							start++;
							continue;
						}
					}

					lineWidthCount += font.charWidth(nextChar);
					if (lineWidthCount >= lineWidth){
						int end = 0;

						// The line breaks just after its last space; with no space, it breaks
						// before the current character. Setting i to end - 1 makes the loop resume
						// at the break.
						if (lastSpaceIndex > start)
							end = lastSpaceIndex + 1;
						else
							end = i;

						addLine(start, end);

						lineWidthCount = 1;
						lastSpaceIndex = start = end;
						i = end - 1;
					}
				}
			}
			// The remainder is always the last line; after a trailing newline it is an empty span.
			addLine(start, len);
		}
	}
	
	private void addLine(int start, int end){
		lines.addElement(new TextSpan(start, end));
	}

	public final boolean moveLeft() {
		return move(-1, 0);
	}

	public final boolean moveRight() {
		return move(1, 0);
	}

	protected final boolean moveDown(){
		return move(0,1);
	}

	protected final boolean moveUp(){
		return move(0, -1);
	}

	private boolean move(int horizontal, int vertical){
		int numLines = lines.size();

		if (vertical==0){ // move caret horizontally
			cursor += horizontal;
			if (cursor < 0){
				cursor = 0;
				return false;
			}
			else if (cursor > text.length()){
				cursor = text.length();
				return false;
			}
			int lineNumber = lineOf(cursor);

			if (lineNumber == -1){
				return false;
			}

			currentLine = (TextSpan) lines.elementAt(lineNumber);

			// lineOf matches a line's end inclusively, so a caret on a boundary is moved to the
			// start of the following line; only the last line keeps its end position.
			if (cursor == currentLine.end
					&& lineNumber != numLines - 1)
			{
				lineNumber++;
				currentLine = (TextSpan) lines.elementAt(lineNumber);
			}

			lineOffset = cursor - currentLine.start;

			if (topRow + lineIndex != lineNumber){ // keep the caret line in the visible rows
				// lineIndex becomes lineNumber - topRow; if that falls outside 0 to rowCount - 1,
				// the window scrolls one row.
				lineIndex = lineIndex + lineNumber - (topRow + lineIndex);
				if (lineIndex >= rowCount){
					topRow++;
					lineIndex--;
				}
				else if (lineIndex < 0){
					if (topRow > 0)
						topRow--;
					lineIndex++;
				}
			}
		}

		if (vertical != 0 && numLines != 0){ // move vertically in text editor
			lineIndex += vertical;

			if (vertical > 0){
				if ((lineIndex + topRow) >= numLines) {
					lineIndex--;
					return true;
				}
				if (lineIndex>=rowCount){
					topRow++;lineIndex--;
				}
				try {
					currentLine = (TextSpan) lines.elementAt(topRow + lineIndex);
				}
				catch (ArrayIndexOutOfBoundsException ex)
				{
					return false;
				}
			}

			if (vertical < 0){
				if (lineIndex < 0){
					if (topRow > 0){
						topRow--;
					}
					lineIndex = 0;
				}
				try {
					currentLine = (TextSpan) lines.elementAt(topRow + lineIndex);
				}
				catch (ArrayIndexOutOfBoundsException ex)
				{
					return false;
				}
			}

			// The column is kept across vertical moves; on a shorter line the caret goes to its
			// last character, e.g. column 7 on a 4-character line lands on column 3.
			if (currentLine.start + lineOffset > currentLine.end) // adjust position
			{ // place caret at end
				cursor = currentLine.end - 1;
				lineOffset = (currentLine.end - currentLine.start) - 1;
			}
			else
				cursor = currentLine.start + lineOffset;
		}
		return true;
	}

	public final boolean backspace(){
		TextEditor self = this;
		if (!self.move(-1, 0)) return false;

		TextEditor kb = self;

		if (kb.cursor < 0) return false;
		if (kb.cursor >= kb.text.length()) return false;

		kb.text.deleteCharAt(kb.cursor);

		// If the deletion emptied a one-character line, the caret steps back onto the previous
		// line.
		if ((kb.currentLine.end - kb.currentLine.start) == 1){
			kb.move(-1,0);
		}

		kb.rewrap();
		// move(0, 0) recomputes the line, column and window position for the new layout without
		// shifting the caret.
		kb.move(0,0);
		
		return true;
	}

	public final String getText(){
		return text.toString();
	}

	public final void setText(String s){
		if (s == null){
			text = new StringBuffer();
		} else {
			text = new StringBuffer(s);
		}
		rewrap();
		setCursor(text.length());
	}

	public final void setFont(Font aFont){
		font = aFont;
		setText(text.toString());
	}

	private int lineOf(int index){
		int size = lines.size();

		for (int i = 0; i < size; i++){
			TextSpan hl = (TextSpan) lines.elementAt(i);

			if (index < hl.start || index > hl.end) continue;

			return i;
		}
		return -1;
	}

	public final int getCaret(){
		return cursor;
	}

	private boolean setCursor(int position){
		cursor = position;

		topRow     = 0;
		lineIndex  = 0;
		lineOffset = 0;
		currentLine = new TextSpan(0, 0);

		// Empty text has no lines, so the caret keeps the reset view at the top.
		int lineNumber = lineOf(position);
		if (lineNumber == -1) return false;

		currentLine = (TextSpan) lines.elementAt(lineNumber);

		while (topRow + lineIndex != lineNumber){
			lineIndex++;
			if (lineIndex >= rowCount){
				topRow++;
				lineIndex--;
			}
		}

		lineOffset = (position - currentLine.start);
		return true;
	}

	public final int getLength(){
		return 0;
	}

	public final char[] getChars(){
		return null;
	}

	private byte wrapMode = WRAP_WORD;
	
	private int cursor = 0;
	
	protected TextSpan currentLine;
	
	protected StringBuffer text;
	
	protected Vector lines;

	protected int lineOffset = 0;
	protected int lineIndex  = 0;
	int topRow = 0;

	private int rowCount;
	private int lineWidth;
	private Font font;
	private static final byte WRAP_WORD = 1;
	private static final byte WRAP_CHAR = 2;
}
