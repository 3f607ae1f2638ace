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
			boolean added = addRows(owner, HomePage.getItems(owner), messages);
			if (clear) {
				HomePage.refreshDisplay(owner);
			}
			if (added) {
				owner.repaint();
			}
		} catch (IOException ex) {
			HomePage.getLog().error(ex.toString());
			// the page key moved on before the fetch: step back so the next press asks for this page again
			if (!clear) {
				HomePage.resetPageNumber(owner, HomePage.getPageNumber(owner) - 1);
			}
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

	/**
	 * Adds a row for each status whose id is not yet in ids, and adds its id there, so overlapping
	 * pages add no duplicates. The status loaders of the other screens share it.
	 *
	 * @return true when a row was added
	 */
	static boolean addRows(ScrollableScreen owner, Vector ids, Vector statuses) {
		boolean added = false;
		for (int i = 0; i < statuses.size(); i++) {
			UserInfo userInfo = (UserInfo) statuses.elementAt(i);
			if (ids.contains(userInfo.key)) {
				continue;
			}
			ids.addElement(userInfo.key);
			ContactItem item = new ContactItem(userInfo.toString(),
					userInfo.avatar, DateUtil.formatTime(userInfo.remark));
			item.itemId = userInfo.key;
			item.nickname = userInfo.avatar;
			item.userId = userInfo.userId;
			owner.addItem(item);
			added = true;
		}
		return added;
	}
}
