/*
 * Holds a user's id, nickname and related strings; two instances are equal when their userIds
 * match, and the display text is built from the nickname.
 */
package unnamed;

public class UserInfo {
	public String userId;

	public String nickname;

	public String avatar;

	public String remark;

	public String key;

	public java.lang.String toString()
	{
		// The anchor is unwrapped before line breaks become spaces, so the display text is one
		// line.
		return TextUtil.stripLineBreaks(TextUtil.unwrapLink(nickname));
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Gives 31 plus the id's hash, or 31 for a null id, in step with equals, which compares
		// only userId.
		return prime * result + (userId == null ? 0 : userId.hashCode());
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The exact-class check means a SentMessage never equals a plain UserInfo with the same
		// id.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final UserInfo other = (UserInfo) obj;
		// Two null ids count as equal.
		if (userId == null) {
			if (other.userId != null) {
				return false;
			}
		} else if (!userId.equals(other.userId)) {
			return false;
		}
		return true;
	}

}
