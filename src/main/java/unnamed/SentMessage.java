/*
 * A UserInfo whose text form is its raw nickname.
 */
package unnamed;

public final class SentMessage extends UserInfo {
	public final java.lang.String toString()
	{
		return nickname;
	}
}
