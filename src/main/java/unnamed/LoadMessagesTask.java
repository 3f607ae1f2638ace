/*
 * Fetches one page of sent messages, 20 per page for pages 1 to 10, and adds each message not
 * already listed as a ContactItem. With reset, the page goes back to 1 first, and after a
 * successful fetch the old keys and items are cleared before the new ones are added. The banner
 * shows during the fetch. In finally, the banner is cleared and setLoadable(true) is called, and
 * then the empty hint is shown or hidden by the key count.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;


final class LoadMessagesTask implements Runnable {
    private OutboxScreen owner;
    private final boolean reset;

    LoadMessagesTask(OutboxScreen outboxScreen, boolean flag) {
        this.owner = outboxScreen;
        this.reset = flag;
    }

    public final void run() {
        try {
            if (reset) {
            	OutboxScreen.resetPage(owner, 1);
            }
            int i;
            // Any negative page number is treated as page 1.
            if ((i = OutboxScreen.getPageNumber(owner)) < 0) {
                i = 1;
            }
            // This return inside try still runs the finally block, but it skips the empty-hint
            // update at the end.
            if (i > 10) {
                return;
            }
            owner.setBanner("加载中...");
            Vector vector = OutboxScreen.getClient(owner).getSent(i, 20);
            // Clearing happens only after getSent returns, so a failed fetch leaves the old list
            // on screen.
            if (reset) {
            	OutboxScreen.getMails(owner).removeAllElements();
            	owner.clearItems();
            	OutboxScreen.clearSelection(owner, -1);
            }
            int j = 0;
            for (int k = 0; k < vector.size(); k++) {
                SentMessage dmUserListItem = (SentMessage) vector.elementAt(k);
                // A key that is already present is skipped, so overlapping pages add no
                // duplicates, and j counts only new items.
                if (!OutboxScreen.getMails(owner).contains(dmUserListItem.key)) {
                    OutboxScreen.getMails(owner).addElement(dmUserListItem.key);
                    ContactItem contactitem;
                    (contactitem = new ContactItem(dmUserListItem.toString(), "发给 "
                            + dmUserListItem.avatar, DateUtil
                            .formatTime(dmUserListItem.remark))).itemId = dmUserListItem.key;
                    contactitem.nickname = dmUserListItem.avatar;
                    contactitem.userId = dmUserListItem.userId;
                    owner.addItem(contactitem);
                    j++;
                }
            }
            if (reset) {
            	OutboxScreen.refreshList(owner);
            }
            if (j > 0) {
            	owner.repaint();
            }
        } catch (IOException e) {
        	OutboxScreen.getLog().log(e.toString());
        	// the page key moved on before the fetch: step back so the next press asks for this page again
        	if (!reset) {
        		OutboxScreen.resetPage(owner, OutboxScreen.getPageNumber(owner) - 1);
        	}
        } finally {
        	owner.clearBanner();
        	OutboxScreen.setLoadable(owner, true);
        }
        // Runs after a failure as well, because the IOException is caught above.
        if (OutboxScreen.getMails(owner).size() == 0) {
        	owner.showEmptyHint();
        } else {
        	owner.hideEmptyHint();
        }
    }
}
