package unnamed;

import java.io.IOException;

/**
 * Unfollows one friend in the background and drops the friend's row from FriendsScreen.
 */
final class DeleteFriendshipTask implements Runnable {
	private FriendsScreen screen;
	private final String name;

	DeleteFriendshipTask(FriendsScreen screen, String name) {
		this.screen = screen;
		this.name = name;
	}

	/**
	 * Deletes the friendship first, then the name and row at the same index, keeping the two
	 * lists aligned.
	 */
	public final void run() {
		try {
			this.screen.setBanner("正在删除...");
			FriendsScreen.getClient(this.screen).destroyFriendship(this.name);
			int i = FriendsScreen.getFriendNames(this.screen).indexOf(this.name);
			FriendsScreen.getFriendNames(this.screen).removeElementAt(i);
			this.screen.removeItem(i);
			// Deleting the last row selects the one before it.
			if (i == FriendsScreen.getFriendNames(this.screen).size()) {
				i--;
			}
			this.screen.scrollToItem(i);
		} catch (IOException e) {
			FriendsScreen.getLog().log(e.toString());
		} finally {
			this.screen.clearBanner();
			FriendsScreen.setLoadable(this.screen, true);
		}
	}
}
