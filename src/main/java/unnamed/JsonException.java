package unnamed;

public final class JsonException extends Exception {

	/**
	 * Create a new JsonException with a message
	 * 
	 * @param message
	 *            The reason
	 */
	public JsonException(String message) {
		super(message);
	}
}
