package unnamed;

import java.util.Vector;

public final class JsonArray {

	private Vector items;

	/**
	 * Create a new, empty JSONArray
	 */
	public JsonArray() {
		items = new Vector();
	}

	/**
	 * Create a JSONArray out of a tokenizer
	 * 
	 * @param coparent
	 *            The incoming tokenizer object
	 * @throws JsonException
	 */
	public JsonArray(JsonTokener coparent) throws JsonException {
		this();

		if (coparent.nextClean() != '[') {
			throw coparent.syntaxError("A JSONArray text must start with '['");
		}

		if (coparent.nextClean() == ']') {
			return;
		}

		coparent.back();

		while (true) {
			if (coparent.nextClean() == ',') {
				// assume a null object
				coparent.back();
				items.addElement(null);
			} else {
				coparent.back();
				items.addElement(coparent.nextValue());
			}
			switch (coparent.nextClean()) {
			case ';':
			case ',':
				if (coparent.nextClean() == ']') {
					return;
				}
				coparent.back();
				break;
			case ']':
				return;
			default:
				throw coparent.syntaxError("Expected a ',' or ']'");
			}
		}
	}

	/**
	 * Create a JSONArray out of a string
	 * 
	 * @param source
	 *            The string
	 * @throws JsonException
	 */
	public JsonArray(String source) throws JsonException {
		this(new JsonTokener(source));
	}

	/**
	 * Get an entry as a JSONObject
	 * 
	 * @param currentLine
	 *            The index
	 * @return a JSONObject
	 * @throws JsonException
	 */
	public final JsonObject getJsonObject(int currentLine) throws JsonException {
		final Object value = currentLine >= 0 && currentLine < items.size() ? items
				.elementAt(currentLine)
				: null;

		if (value == null) {
			throw new JsonException("JSONArray[" + currentLine + "] not found.");
		}

		else if (value instanceof JsonObject) {
			return (JsonObject) value;
		}
		throw new JsonException("JSONArray[" + currentLine
				+ "] is not a JSONObject.");
	}

	private String join(String separator) throws JsonException {
		final int len = items.size();
		final StringBuffer stringbuffer = new StringBuffer();
		for (int i = 0; i < len; i++) {
			if (i > 0) {
				stringbuffer.append(separator);
			}
			stringbuffer.append(JsonObject.valueToString(items.elementAt(i)));
		}
		return stringbuffer.toString();
	}

	/**
	 * Return the size of the array
	 */
	public final int size() {
		return items.size();
	}

	/**
	 * Return the string representation
	 */
	public final String toString() {
		try {
			return '[' + join(",") + ']';
		} catch (Exception e) {
			return null;
		}
	}
}
