package unnamed;

public final class JsonTokener {

	private int myIndex;

	private String mySource;

	/**
	 * Create a tokenizer over a JSON string
	 * 
	 * @param s
	 *            The JSON text
	 */
	public JsonTokener(String s) {
		myIndex = 0;
		mySource = s;
	}

	/**
	 * Step back one character, so that the last character read is read again
	 */
	public void back() {
		if (myIndex > 0) {
			myIndex--;
		}
	}

	/**
	 * Get the next character, or 0 past the end of the source
	 */
	public char next() {
		final char c = myIndex < mySource.length() ? mySource.charAt(myIndex)
				: 0;
		myIndex++;
		return c;
	}

	/**
	 * Get the next character that is not whitespace, or 0 past the end
	 */
	public char nextClean() {
		while (true) {
			final char c = next();
			if (c == 0 || c > ' ') {
				return c;
			}
		}
	}

	/**
	 * Get the text up to the closing quote, with the escapes resolved
	 * 
	 * @param quote
	 *            The quote character, " or '
	 * @throws JsonException
	 */
	public String nextString(char quote) throws JsonException {
		final StringBuffer sb = new StringBuffer();
		while (true) {
			char c = next();
			switch (c) {
			case 0:
			case '\n':
			case '\r':
				throw syntaxError("Unterminated string");
			case '\\':
				c = next();
				switch (c) {
				case 'b':
					sb.append('\b');
					break;
				case 't':
					sb.append('\t');
					break;
				case 'n':
					sb.append('\n');
					break;
				case 'f':
					sb.append('\f');
					break;
				case 'r':
					sb.append('\r');
					break;
				case 'u':
					if (myIndex + 4 > mySource.length()) {
						throw syntaxError("Substring bounds error");
					}
					try {
						sb.append((char) Integer.parseInt(mySource.substring(
								myIndex, myIndex + 4), 16));
					} catch (NumberFormatException e) {
						throw syntaxError("Illegal escape.");
					}
					myIndex += 4;
					break;
				default:
					// \" \\ \/ and any other escaped character stand for themselves
					sb.append(c);
				}
				break;
			default:
				if (c == quote) {
					return sb.toString();
				}
				sb.append(c);
			}
		}
	}

	/**
	 * Get the next value: a JsonObject, JsonArray, String, Boolean, Long,
	 * Double or JsonObject.NULL
	 * 
	 * @throws JsonException
	 */
	public Object nextValue() throws JsonException {
		char c = nextClean();
		switch (c) {
		case '"':
		case '\'':
			return nextString(c);
		case '{':
			back();
			return new JsonObject(this);
		case '[':
			back();
			return new JsonArray(this);
		}

		final StringBuffer sb = new StringBuffer();
		while (c >= ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0) {
			sb.append(c);
			c = next();
		}
		back();

		final String s = sb.toString().trim();
		if (s.length() == 0) {
			throw syntaxError("Missing value");
		}
		if (s.equals("true")) {
			return Boolean.TRUE;
		}
		if (s.equals("false")) {
			return Boolean.FALSE;
		}
		if (s.equals("null")) {
			return JsonObject.NULL;
		}
		try {
			return new Long(Long.parseLong(s));
		} catch (NumberFormatException e) {
		}
		try {
			return Double.valueOf(s);
		} catch (NumberFormatException e) {
			throw syntaxError("Bad value " + s);
		}
	}

	/**
	 * Make a JsonException that tells where the text went wrong
	 * 
	 * @param message
	 *            The reason
	 */
	public JsonException syntaxError(String message) {
		return new JsonException(message + " at character " + myIndex);
	}
}
