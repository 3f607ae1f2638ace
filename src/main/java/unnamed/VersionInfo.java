package unnamed;

/**
 * The answer of the version check: the newest version, its notice and where to get it.
 */
public final class VersionInfo {
	public String version;

	public String message;

	public String url;
}
