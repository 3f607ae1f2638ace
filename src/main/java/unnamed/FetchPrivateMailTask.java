/*
 * Timer task that watches the inbox for private messages newer than the owner's max-id. The
 * owner's dirty flag splits it into two phases. The first run only records the newest inbox
 * entry's key and sets the flag. Later runs fetch everything since that id. New messages are
 * handed to the private-message list screen, which is updated in place if it is on top and pushed
 * otherwise.
 */
package unnamed;

import java.io.IOException;
import java.util.TimerTask;
import java.util.Vector;

/**
 *
 * 该类实现了定时查看“收件箱”中是否有未查看过的新私信
 */
final class FetchPrivateMailTask extends TimerTask {

    private HomePage owner;
    
    FetchPrivateMailTask(HomePage owner) {
        this.owner = owner;
    }

    public final void run() {
        
        HomePage.getLog().debug(
                "fetch new private mails timer task start executing");
        try {
        	
        	Vector messages;
      
        	// 首次执行时只记录收件箱中最新一条私信的id，作为之后查询的起点
            if (!HomePage.isDirty(owner)) {
                
            	// If the inbox is empty, max-id is left as it was, but the flag is still set, so
            	// the next run goes straight to fetching.
            	messages = HomePage.getApi(owner).getInbox(1, 1);
            	
                if (messages.size() == 1) {
                    MessageSummary message = (MessageSummary) messages.elementAt(0);
                    HomePage.setMaxId(owner, message.key);
                }
                
                HomePage.markDirty(owner, true);
                return;
            }
            
            messages = HomePage.getApi(owner).getInboxSince(
                    HomePage.getMaxId(owner));
           
            if (messages.size() <= 0) {
                return;
            }
            
            // Element 0 is taken as the newest, so its key becomes the next starting point.
            MessageSummary message = (MessageSummary) messages.elementAt(0);
            
            HomePage.setMaxId(owner, message.key);

            PrivateMessageListScreen listScreen = null;
            
            // When the list is already the top screen it only receives the messages; otherwise the
            // singleton is pushed first.
            if (ScreenManager.peek() instanceof PrivateMessageListScreen) {
                listScreen = (PrivateMessageListScreen) ScreenManager.peek();
            } else {
                listScreen = PrivateMessageListScreen.getInstance();
                ScreenManager.push(listScreen);
            }
            
            listScreen.showMessages(messages);
            
        } catch (IOException ex) {
            HomePage.getLog().error(ex.toString());
        }
    }

}
