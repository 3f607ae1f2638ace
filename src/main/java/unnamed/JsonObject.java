package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class JsonObject {

	/**
	 * The value of a JSON null; getString gives "null" for it
	 */
	static final Object NULL = new Object() {
		public String toString() {
			return "null";
		}
	};

	private Hashtable map;

	/**
	 * Create a JSONObject out of a tokenizer
	 * 
	 * @param x
	 *            The incoming tokenizer object
	 * @throws JsonException
	 */
	public JsonObject(JsonTokener x) throws JsonException {
		map = new Hashtable();

		if (x.nextClean() != '{') {
			throw x.syntaxError("A JSONObject text must begin with '{'");
		}
		while (true) {
			char c = x.nextClean();
			switch (c) {
			case 0:
				throw x.syntaxError("A JSONObject text must end with '}'");
			case '}':
				return;
			default:
				x.back();
			}
			final String key = x.nextValue().toString();

			// The key is followed by ':', also accepted are '=' and '=>'
			c = x.nextClean();
			if (c == '=') {
				if (x.next() != '>') {
					x.back();
				}
			} else if (c != ':') {
				throw x.syntaxError("Expected a ':' after a key");
			}
			map.put(key, x.nextValue());

			switch (x.nextClean()) {
			case ';':
			case ',':
				if (x.nextClean() == '}') {
					return;
				}
				x.back();
				break;
			case '}':
				return;
			default:
				throw x.syntaxError("Expected a ',' or '}'");
			}
		}
	}

	/**
	 * Create a JSONObject out of a string
	 * 
	 * @param source
	 *            The string
	 * @throws JsonException
	 */
	public JsonObject(String source) throws JsonException {
		this(new JsonTokener(source));
	}

	private Object get(String key) throws JsonException {
		final Object value = map.get(key);
		if (value == null) {
			throw new JsonException("JSONObject[" + quote(key) + "] not found.");
		}
		return value;
	}

	/**
	 * Get an entry as a string; a JSON null gives "null"
	 * 
	 * @param key
	 *            The key
	 * @throws JsonException
	 */
	public String getString(String key) throws JsonException {
		return get(key).toString();
	}

	/**
	 * Get an entry as a JSONObject
	 * 
	 * @param key
	 *            The key
	 * @throws JsonException
	 */
	public JsonObject getJsonObject(String key) throws JsonException {
		final Object value = get(key);
		if (value instanceof JsonObject) {
			return (JsonObject) value;
		}
		throw new JsonException("JSONObject[" + quote(key)
				+ "] is not a JSONObject.");
	}

	/**
	 * Put a string in double quotes, with the quotes, backslashes and control
	 * characters escaped
	 */
	static String quote(String string) {
		final StringBuffer sb = new StringBuffer(string.length() + 2);
		sb.append('"');
		for (int i = 0; i < string.length(); i++) {
			final char c = string.charAt(i);
			switch (c) {
			case '\\':
			case '"':
				sb.append('\\');
				sb.append(c);
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (c < ' ') {
					final String hex = "000" + Integer.toHexString(c);
					sb.append("\\u" + hex.substring(hex.length() - 4));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
		return sb.toString();
	}

	/**
	 * Make the JSON text of a value: strings are quoted, null is "null"
	 * 
	 * @param value
	 *            The value
	 * @throws JsonException
	 */
	static String valueToString(Object value) throws JsonException {
		if (value == null) {
			return "null";
		}
		if (value instanceof String) {
			return quote((String) value);
		}
		return value.toString();
	}

	/**
	 * Return the string representation
	 */
	public String toString() {
		try {
			final StringBuffer sb = new StringBuffer("{");
			final Enumeration keys = map.keys();
			while (keys.hasMoreElements()) {
				if (sb.length() > 1) {
					sb.append(',');
				}
				final Object key = keys.nextElement();
				sb.append(quote(key.toString()));
				sb.append(':');
				sb.append(valueToString(map.get(key)));
			}
			sb.append('}');
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
