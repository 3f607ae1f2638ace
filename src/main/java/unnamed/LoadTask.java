package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Loads one page of 20 statuses of the friends timeline. With clear set, it restarts at page 1,
 * replaces the list and keeps the newest id as the since id.
 */
final class LoadTask implements Runnable {
	private HomePage owner;
	private final boolean clear;

	LoadTask(HomePage owner, boolean clear) {
		this.owner = owner;
		this.clear = clear;
	}

	public void run() {
		try {
			if (clear) {
				HomePage.resetPageNumber(owner, 1);
			}
			int page = HomePage.getPageNumber(owner);
			if (page < 0) {
				page = 1;
			}
			// Pages above 10 are not requested; the finally block still hides the status and
			// restores loadable.
			if (page > 10) {
				return;
			}
			owner.setBanner("加载中...");
			// Fetched before clearing, so an IOException keeps the old list.
			Vector messages = HomePage.getApi(owner).getFriendsTimeline(page, 20);
			if (clear) {
				HomePage.getItems(owner).removeAllElements();
				owner.clearItems();
				HomePage.clearCursor(owner, -1);
				// Element 0 is the newest, the starting point of FetchMessagesTask.
				if (messages.size() > 0) {
					HomePage.setSinceId(owner, ((UserInfo) messages.elementAt(0)).key);
				}
			}
			int added = 0;
			for (int i = 0; i < messages.size(); i++) {
				UserInfo userInfo = (UserInfo) messages.elementAt(i);
				// Ids already listed are skipped, so overlapping pages add no duplicates.
				if (HomePage.getItems(owner).contains(userInfo.key)) {
					continue;
				}
				HomePage.getItems(owner).addElement(userInfo.key);
				ContactItem item = new ContactItem(userInfo.toString(),
						userInfo.avatar, DateUtil.formatTime(userInfo.remark));
				item.itemId = userInfo.key;
				item.nickname = userInfo.avatar;
				item.userId = userInfo.userId;
				owner.addItem(item);
				added++;
			}
			if (clear) {
				HomePage.refreshDisplay(owner);
			}
			if (added > 0) {
				owner.repaint();
			}
		} catch (IOException ex) {
			HomePage.getLog().error(ex.toString());
		} finally {
			owner.clearBanner();
			HomePage.markIdle(owner, true);
		}
		if (HomePage.getItems(owner).size() == 0) {
			owner.showEmptyHint();
		} else {
			owner.hideEmptyHint();
		}
	}
}
