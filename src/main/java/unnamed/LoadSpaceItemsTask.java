package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Loads one page of 20 of the account's own statuses. With refresh set, it restarts at page 1 and
 * replaces the list.
 */
final class LoadSpaceItemsTask implements Runnable {
	private MySpaceScreen owner;
	private final boolean refresh;

	LoadSpaceItemsTask(MySpaceScreen owner, boolean refresh) {
		this.owner = owner;
		this.refresh = refresh;
	}

	public void run() {
		try {
			if (this.refresh) {
				MySpaceScreen.resetPage(this.owner, 1);
			}
			int page = MySpaceScreen.getPageNumber(this.owner);
			if (page < 0) {
				page = 1;
			}
			if (page > 10) {
				return;
			}
			this.owner.setBanner("加载中...");

			Vector statuses = MySpaceScreen.getClient(this.owner).getUserTimeline(
					MySpaceScreen.getSpaceId(this.owner), page, 20);
			// Cleared only after the fetch returns, so a failed refresh keeps the current rows.
			if (this.refresh) {
				MySpaceScreen.getLoadedItems(this.owner).removeAllElements();
				this.owner.clearItems();
				MySpaceScreen.clearSelection(this.owner, -1);
			}

			boolean updated = LoadTask.addRows(this.owner, MySpaceScreen.getLoadedItems(this.owner), statuses);
			if (this.refresh) {
				MySpaceScreen.refreshList(this.owner);
			}
			if (updated) {
				this.owner.repaint();
			}
		} catch (IOException e) {
			MySpaceScreen.getLog().error(e.toString());
			// the page key moved on before the fetch: step back so the next press asks for this page again
			if (!this.refresh) {
				MySpaceScreen.resetPage(this.owner, MySpaceScreen.getPageNumber(this.owner) - 1);
			}
		} finally {
			this.owner.clearBanner();
			MySpaceScreen.setLoadable(this.owner, true);
		}
		if (MySpaceScreen.getLoadedItems(this.owner).size() == 0) {
			this.owner.showEmptyHint();
		} else {
			this.owner.hideEmptyHint();
		}
	}
}
