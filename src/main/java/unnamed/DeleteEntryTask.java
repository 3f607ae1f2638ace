/*
 * Deletes one private message by its key while holding the screen's lock. It then removes the
 * entry at the same index from the screen's key list, the shared message list and the displayed
 * items, and selects a neighbouring item. The banner is cleared whether or not the delete
 * succeeds.
 */
package unnamed;

import java.io.IOException;

final class DeleteEntryTask implements Runnable {
    private PrivateMessageListScreen obj;

    private String key;


    DeleteEntryTask(PrivateMessageListScreen screen, String string) {
        this.obj = screen;
        this.key = string;
    }

    public final void run() {
 	 // Locking the screen keeps this lookup and the three removals from interleaving with other
 	 // code that also locks it.
 	 synchronized (obj) {
        try {
            obj.setBanner("正在删除...");
            PrivateMessageListScreen.getSettings(obj).deleteMessage(key);
            int i = PrivateMessageListScreen.getItems(obj).indexOf(key);
            PrivateMessageListScreen.getItems(obj).removeElementAt(i);
            PrivateMessageListScreen.getMessages().removeElementAt(i);
            obj.removeItem(i);
            // Deleting the last item leaves i equal to the new size, so the selection steps back;
            // for example, deleting index 4 of 5 selects index 3.
            if (i == PrivateMessageListScreen.getItemsOf(obj).size()) {
                i--;
            }
            obj.scrollToItem(i);
        } catch (IOException e) {
        	PrivateMessageListScreen.getLogger().log(e.toString());
        } finally {
        	obj.clearBanner();
        }
   }     
    }
}
