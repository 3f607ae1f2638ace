/*
 * Shows a progress banner, asks the screen's settings object to create the friendship for userId,
 * and logs an IOException rather than rethrowing it.
 */
package unnamed;

import java.io.IOException;

/**
 * Follows one new follower back in the background.
 */
final class AddFriendTask implements Runnable {
	private NewFriendsScreen screen;
	private final String userId;

	AddFriendTask(NewFriendsScreen screen, String userId) {
		this.screen = screen;
		this.userId = userId;
	}

	public final void run() {
		try {
			this.screen.setBanner("正在添加...");
			NewFriendsScreen.getSettings(this.screen).createFriendship(this.userId);
		} catch (IOException e) {
			NewFriendsScreen.getLogger().log(e.toString());
		} finally {
			// In finally, so the banner is cleared on failure too.
			this.screen.clearBanner();
		}
	}
}
