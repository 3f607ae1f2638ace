/*
 * Timer task that polls the friends timeline for entries newer than the owner's since-id and puts
 * them at the top of the owner's list. Each entry's key goes into the owner's key vector, and a
 * matching ContactItem goes into the screen at index 0, so both stay in step. The since-id then
 * advances so the next run fetches only later entries. An IOException is logged and the run ends.
 */
package unnamed;

import java.io.IOException;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;

/**
 * 定时获取好友的新消息，有新消息时鸣响提示音并刷新界面。
 */
final class FetchMessagesTask extends TimerTask {

    // 该类所对应的HomePage对象
    private HomePage owner;

    /**
     * Constructs a new instance owned by the given HomePage.
     * 
     * @param owner
     */
    FetchMessagesTask(HomePage owner) {
        this.owner = owner;
    }

    public final void run() {
        
        HomePage.getLog().debug("fetch new messages timer start executing");
        
        try {
            // 显示新消息
            Vector messages = HomePage.getApi(owner).getFriendsTimelineSince(
                    HomePage.getSinceId(owner));
            
            // Walking backwards while inserting at 0 leaves the new entries in the order returned:
            // for [A, B, C], C goes in first, then B, then A on top.
            for (int i = messages.size() - 1; i >= 0; i--) {
  
                UserInfo userInfo = (UserInfo) messages.elementAt(i);
                
                HomePage.getItems(owner).insertElementAt(userInfo.key, 0);
                
                ContactItem item = new ContactItem(userInfo.toString(),
                            userInfo.avatar, DateUtil.formatTime(userInfo.remark));
                item.itemId = userInfo.key;
                item.nickname = userInfo.avatar;
                item.userId = userInfo.userId;
                
                owner.insertItem(item, 0);

                // Element 0 ends up topmost, so its key becomes the starting point for the next
                // fetch.
                if (i == 0) {
                    HomePage.setSinceId(owner, userInfo.key); 
                }
            }

            // The alert, the selection reset and the repaint happen only when at least one entry
            // arrived.
            if (messages.size() > 0) {
                // 鸣响提示音
                ScreenManager.playAlert(AlertType.ALARM);
                owner.selectFirst();
                HomePage.refreshDisplay(owner);
                // 重绘界面
                owner.repaint();

            }

        } catch (IOException ex) {
            HomePage.getLog().error(ex.toString());
        }
    }

}
