package unnamed;

public final class Logger {

	private String name;

	private Logger(String name) {
		this.name = name;
	}

	/**
	 * Get a logger that names the given class in each line
	 */
	public static Logger getLogger(Class c) {
		return new Logger(c.getName());
	}

	/**
	 * Write a message to System.out
	 */
	public void log(String message) {
		System.out.println(name + ": " + message);
	}

	/**
	 * Write a debug message to System.out
	 */
	public void debug(String message) {
		System.out.println("DEBUG " + name + ": " + message);
	}

	/**
	 * Write an error message to System.out
	 */
	public void error(String message) {
		System.out.println("ERROR " + name + ": " + message);
	}
}
