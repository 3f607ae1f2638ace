/*
 * Fixed-capacity character buffer with a caret: the text sits in the first length slots of chars,
 * the remaining slots hold zeros, and the caret ranges from 0 to length.
 */
package unnamed;

public final class CharBuffer implements TextInput {

	public CharBuffer(int size) {
		if (size >= 0) {
			chars = new char[size];
		}
	}

	public final boolean moveLeft() {
		if (position > 0) {
			position--;
			return true;
		}
		return false;
	}

	public final boolean moveRight() {
		if (position < length && position < chars.length) {
			position++;
			return true;
		}
		return false;
	}

	/**
	 * Deletes the character left of the caret. After the caret moves left, the tail shifts down
	 * one slot and the freed last slot is zeroed, e.g. "abc" with the caret at 1 becomes "bc" with
	 * the caret at 0.
	 */
	public final boolean backspace() {
		if (!this.moveLeft()) {
			return false;
		}
		CharBuffer that = this;
		if (that.position < 0) {
			return false;
		}
		if (that.position >= that.length) {
			return false;
		}
		that.length--;
		if (that.position != that.length) {
			System.arraycopy(that.chars, that.position + 1, that.chars,
					that.position, that.length - that.position);
		}
		that.chars[that.length] = (char) 0;
		return true;
	}

	public final int getLength() {
		return length;
	}

	public final String getText() {
		return new String(chars, 0, length);
	}

	public final char[] getChars() {
		return chars;
	}

	public final void setText(String s) {
		int len = 0;
		if (s != null) {
			len = s.length();
		}
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (i < len ? s.charAt(i) : 0);
		}
		// Text longer than the capacity is cut, e.g. "abcd" in 3 slots keeps "abc".
		length = len > chars.length ? chars.length : len;
		position = length;
	}

	public final int getCaret() {
		return position;
	}

	private int position = 0;
	private char[] chars;
	private int length = 0;
}
