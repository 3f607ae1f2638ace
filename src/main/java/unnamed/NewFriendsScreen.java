/*
 * Singleton screen listing users who added the current user as a friend, with an action to add
 * them back. showFriends merges a new batch into a static list and rebuilds every item, each
 * labelled with how long ago it arrived. Adding a friend runs AddFriendTask on a new thread, and
 * that task reaches the list, settings and logger through the static accessors.
 */
package unnamed;

import java.util.Vector;

/**
 * 该类显示把当前用户加为好友的饭友列表
 */
public class NewFriendsScreen extends ScrollableScreen {

    private LanmelixClient settings = LanmelixClient.create();

    private MenuAction addFriendCommand;

    private MenuAction backCommand;

    /**
     * Static, so the list survives item rebuilds and grows with each showFriends call.
     */
    private static Vector newFriends = new Vector();

    private static NewFriendsScreen instance = null;

    private static final Logger logger = Logger.getLogger(NewFriendsScreen.class);

    // getInstance使用了单例模式，获得的对象为该类的唯一对象
    public static synchronized NewFriendsScreen getInstance() {

        if (instance == null) {
            instance = new NewFriendsScreen();
        }
        return instance;

    }

    private NewFriendsScreen() {
        super("\u4ee5\u4e0b\u996d\u53cb\u628a\u4f60\u52a0\u4e3a\u597d\u53cb\u4e86");

        addFriendCommand = new AddFriendCommand(this, "\u52a0\u4e3a\u597d\u53cb");
        backCommand = new NewFriendsBackCommand(this);

        this.addMenuItem(addFriendCommand);
        this.setBackCommand(backCommand);
    }

    public final synchronized void showFriends(Vector vector) {
    	
        // The reverse walk with inserts at 0 keeps the batch in its given order, ahead of older
        // entries.
        for (int i = vector.size() - 1; i >= 0; i--) {
            newFriends.insertElementAt(vector.elementAt(i), 0);
        }

        
        // All items are rebuilt from the whole list, not only from the new batch.
        clearItems();
        
        addItem(new ColorBar(10, 0xfefefe));
        
        addItem(new ImageTextItem("以下饭友把你加为好友了"));
        
        addItem(new ColorBar(5, 0xfefefe));
        
        // One timestamp is taken for the whole pass, so every age is measured from the same
        // moment.
        long now2 = System.currentTimeMillis();

        for (int i = 0; i < newFriends.size(); i++) {
        	
            FriendEntry newFriend = (FriendEntry) newFriends.elementAt(i);
            
            UserItem userItem = new UserItem(newFriend.avatar, newFriend.userId);
            
            long tiemDifference = now2 - newFriend.timestamp;
            
            if (tiemDifference < 60 * 1000) { // 时间差小于1分钟时显示为“约N秒前”，至少为1秒
            
            	long secondsBefore = tiemDifference / 1000;
            	
            	// Under one second, including a timestamp ahead of the clock, shows 1.
            	if (secondsBefore < 1) {
            		secondsBefore = 1;
            	}
                userItem.extra = new StringBuffer("\u7ea6")
                        .append(secondsBefore).append("\u79d2\u524d").toString();
            } 
            
            else if (tiemDifference < 60 * 60 * 1000) { // 时间差小于1小时时显示为“约N分钟前”
            
            	// Truncates: 90,000 ms gives 1 minute, and 3,599,999 ms gives 59.
            	long minutesBefore = tiemDifference / (60 * 1000);
                userItem.extra = new StringBuffer("\u7ea6")
                        .append(minutesBefore).append("\u5206\u949f\u524d").toString();
            }
            
            else { // 其余情况显示为“约N小时前”
            	// Also truncated: 7,200,000 ms shows 2 hours, and there is no larger unit, so old
            	// entries show large hour counts.
            	long hoursBefore = tiemDifference / (60 * 60 * 1000);
                userItem.extra = new StringBuffer("\u7ea6").append(hoursBefore)
                        .append("\u5c0f\u65f6\u524d").toString();
            }

            userItem.screenName = newFriend.name;
            addItem(userItem);
            
        }

    }

    // 将addFriendCommand命令选择后，使用新的线程启动用于加为好友请求的任务
	static void startFriendTask(NewFriendsScreen screen, String userId) {
		AddFriendTask task = new AddFriendTask(screen, userId);
		Thread thread = new Thread(task);
		thread.start();
		}
	
    static Vector getFriends() {
        return newFriends;
    }

    static LanmelixClient getSettings(NewFriendsScreen screen) {
        return screen.settings;
    }

	static Logger getLogger() {
		return logger;
	}
}
