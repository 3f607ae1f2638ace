/*
 * Singleton screen that shows newly arrived private messages with reply and delete actions.
 * showMessages prepends a batch to a static list, rebuilds every ContactItem, and records each
 * message key in messageItems in the same order as the items. Deletion runs DeleteEntryTask on a
 * new thread, and that task uses the static accessors for the messages, keys, items, settings and
 * logger.
 */
package unnamed;

import java.util.Vector;

/**
 * 该类实现了查看手抓饭收到的新“悄悄话”的显示功能
 */
public class PrivateMessageListScreen extends ScrollableScreen {

    /**
     * Static, so messages from earlier batches stay listed across calls.
     */
    private static Vector messages = new Vector();

    private MenuAction replyCommand;

    private MenuAction deleteCommand;

    private MenuAction backCommand;

    /**
     * Holds the message keys, matching the screen items index for index.
     */
    private Vector messageItems = new Vector();

    private LanmelixClient settings = LanmelixClient.create();
    
    // getInstance使用了单例模式，设置该类成员变量为静态变量
    private static PrivateMessageListScreen instance = null;

    private static final Logger logger = Logger.getLogger(PrivateMessageListScreen.class);

    // getInstance使用了单例模式，获得的对象为该类的唯一对象
    public static synchronized PrivateMessageListScreen getInstance() {

        if (instance == null) {
            instance = new PrivateMessageListScreen();
        }
        return instance;

    }

    private PrivateMessageListScreen() {
        super("\u6536\u5230\u65b0\u79c1\u4fe1");

        replyCommand = new SendMessageCommand(this, "\u56de\u590d\u79c1\u4fe1");
        deleteCommand = new DeleteNewMessageCommand(this, "\u5220\u9664");
        backCommand = new ClearListCommand(this);

        this.addMenuItem(replyCommand);
        this.addMenuItem(deleteCommand);
        this.setBackCommand(backCommand);
    }

    public final synchronized void showMessages(Vector vector) {
        // Inserting from the end at index 0 keeps the batch order, ahead of what was already
        // listed.
        for (int i = vector.size() - 1; i >= 0; i--) {
            messages.insertElementAt(vector.elementAt(i), 0);
        }
      
        this.clearItems();
        
        // Cleared together with the items, so the two vectors stay aligned.
        this.messageItems.removeAllElements();

        for (int i = 0; i < messages.size(); i++) {

            MessageSummary messageSummary = (MessageSummary) messages
                    .elementAt(i);
            
            messageItems.addElement(messageSummary.key);

            ContactItem contactItem = new ContactItem(messageSummary.toString(),
            		messageSummary.avatar, DateUtil.formatTime(messageSummary.remark));
            
            contactItem.itemId = messageSummary.key;
            contactItem.nickname = messageSummary.avatar;
            contactItem.userId = messageSummary.userId;
            
            this.addItem(contactItem);
        }

        repaint();

    }

    // 将deleteCommand命令选择后，使用新的线程启动用于删除选择的悄悄话的任务
	static void startDeleteTask(PrivateMessageListScreen screen, String id) {
		DeleteEntryTask task = new DeleteEntryTask(screen, id);
		Thread thread = new Thread(task);
		thread.start();
		}
	
	 static Vector getMessages() {
	        return messages;
	    }

	    static LanmelixClient getSettings(PrivateMessageListScreen screen) {
	        return screen.settings;
	    }

	    static Logger getLogger() {
	        return logger;
	    }

	    static Vector getItems(PrivateMessageListScreen screen) {
	        return screen.messageItems;
	    }
	    
	    static Vector getItemsOf(PrivateMessageListScreen screen) {
			return screen.items;
		}
	}
