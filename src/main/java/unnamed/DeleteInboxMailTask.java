/*
 * Deletes one inbox thread by key through the screen's settings object. It removes the key and the
 * displayed item at the same index, then moves the selection to the neighbouring item. In every
 * outcome it clears the banner and passes true to setLoading.
 */
package unnamed;

import java.io.IOException;

final class DeleteInboxMailTask implements Runnable {
    private String key;

    private MailboxScreen obj;

    DeleteInboxMailTask(MailboxScreen mbscreen, String string) {
        this.obj = mbscreen;
        this.key = string;
    }

    public final void run() {
        try {
            obj.setBanner("正在删除...");
            MailboxScreen.getSettings(obj).deleteMessage(key);
            int i = MailboxScreen.getThreads(obj).indexOf(key);
            MailboxScreen.getThreads(obj).removeElementAt(i);
            obj.removeItem(i);
            // Removing the final item makes i equal to the new size, so it drops by one; for
            // example, deleting index 2 of 3 selects index 1.
            if (i == MailboxScreen.getItemsOf(obj).size()) {
                i--;
            }
            obj.scrollToItem(i);
        } catch (IOException e) {
            MailboxScreen.getLogger().log(e.toString());
        } finally {
        	obj.clearBanner();
        	MailboxScreen.setLoading(obj, true);
        }
    }
}
