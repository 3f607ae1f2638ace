package unnamed;

import java.io.IOException;

/**
 * Deletes one status of the space, then its id and row at the same index.
 */
final class DeleteItemTask implements Runnable {
	private MySpaceScreen owner;

	private String key;

	DeleteItemTask(MySpaceScreen owner, String key) {
		this.owner = owner;
		this.key = key;
	}

	public final void run() {
		try {
			owner.setBanner("正在删除...");
			MySpaceScreen.getClient(owner).deleteStatus(key);
			int i = MySpaceScreen.getLoadedItems(owner).indexOf(key);
			MySpaceScreen.getLoadedItems(owner).removeElementAt(i);
			owner.removeItem(i);
			// Removing the last row moves the selection back one.
			if (i == MySpaceScreen.getItems(owner).size()) {
				i--;
			}
			owner.scrollToItem(i);
		} catch (IOException e) {
			MySpaceScreen.getLog().log(e.toString());
		} finally {
			owner.clearBanner();
			MySpaceScreen.setLoadable(owner, true);
		}
	}
}
