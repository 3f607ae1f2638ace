/*
 * Deletes one sent mail by key through the screen's client, then removes its key and its displayed
 * item and reselects a neighbour. The banner is cleared and setLoadable(true) is called even when
 * the request fails.
 */
package unnamed;

import java.io.IOException;

final class DeleteMailTask implements Runnable {

	private String key;

	private OutboxScreen owner;

    DeleteMailTask(OutboxScreen outboxScreen, String string) {
		this.owner = outboxScreen;
		this.key = string;
	}

	public final void run() {
		try {
			owner.setBanner("\u6B63\u5728\u5220\u9664...");
			OutboxScreen.getClient(owner).deleteMessage(key);
			// The mail key list and the item list are filled in step, so one index removes the
			// same mail from both.
			int i = OutboxScreen.getMails(owner).indexOf(key);
			OutboxScreen.getMails(owner).removeElementAt(i);
			owner.removeItem(i);
			// If the removed mail was last, i now equals the size and is moved back to the new
			// last item.
			if (i == OutboxScreen.getItems(owner).size()) {
				i--;
			}
			owner.scrollToItem(i);
		} catch (IOException e) {
			OutboxScreen.getLog().log(e.toString());
		} finally {
			owner.clearBanner();
			OutboxScreen.setLoadable(owner, true);
		}
	}
}
