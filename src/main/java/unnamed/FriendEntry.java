/*
 * Plain record for one entry in the new-friends list; identity is decided by name alone.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class FriendEntry {

    // 好友的用户名
	public String userId;
    // 好友的昵称
    public String name;

    // 好友的头像
    public Image avatar;

    // 好友添加成功的时间戳
    public long timestamp;

    // 好友的备注
    public String remark;

    public String timeText;

    /**
     * The hash uses only name, matching equals: it is 31 when name is null and 31 +
     * name.hashCode() otherwise.
     */
    public final int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    /**
     * Two entries are equal when their classes match and both names are null or equal; all other
     * fields are ignored.
     */
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FriendEntry other = (FriendEntry) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }
}
