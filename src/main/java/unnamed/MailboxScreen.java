/*
 * Singleton inbox screen that lists message threads and loads them page by page on background
 * threads. LoadInboxTask and DeleteInboxMailTask do the work and reach the screen's page number,
 * thread list, items, settings and logger through the static accessors. The loading flag keeps
 * that work from overlapping: fetchThreads and startDeleteTask clear it, and setLoading restores
 * it. Key presses drive paging: moving down past the last item, or paging right off the end,
 * increments the page number and starts another fetch.
 */
package unnamed;

import java.util.Vector;

/**
 * 收件箱是查看手抓饭收到的新“悄悄话”内容的界面， 该类实现了该功能。
 */
public class MailboxScreen extends ScrollableScreen {

    private Vector threads = new Vector();

    private MenuAction refreshCommand;

    private MenuAction outboxCommand;

    private MenuAction pageSize;

    private MenuAction sendCommand;

    private MenuAction replyCommand;

    private MenuAction deleteCommand;

    private MenuAction exitCommand;

    private MenuAction listItem;

    private int pageNumber = 1;

    private LanmelixClient settings = LanmelixClient.create();

    /**
     * True means no load is running and another may start. fetchThreads and startDeleteTask clear
     * it, and setLoading sets it back to true.
     */
    private boolean loading = true;

    // getInstance使用了单例模式，设置该类成员变量为静态变量
    private static MailboxScreen instance = null;

    private static final Logger logger = Logger.getLogger(MailboxScreen.class);

    // getInstance使用了单例模式，获得的对象为该类的唯一对象
    public static synchronized MailboxScreen getInstance() {
        return getInstance(false);
    }

    /**
     * Creates the screen on the first call and returns that same object on every later call.
     */
    private static synchronized MailboxScreen getInstance(boolean newInstance) {

        if (instance == null) {
            instance = new MailboxScreen();
        }
        return instance;

    }

    private MailboxScreen() {
        super("\u6536\u4ef6\u7bb1");

        refreshCommand = new InboxRefreshCommand(this, "\u5237\u65b0");
        outboxCommand = new OpenSettingsCommand(this, "\u53d1\u4ef6\u7bb1");
        pageSize = new NewMessageCommand(true);
        pageSize.order = KEY_NUM2;
        sendCommand = new ReplyToSenderCommand(this, "\u53d1\u79c1\u4fe1");
        replyCommand = new ReplyMessageCommand(this, "\u56de\u590d\u79c1\u4fe1");
        deleteCommand = new DeleteInboxMailCommand(this, "\u5220\u9664");
        exitCommand = new ExitMenuCommand(true);

        listItem = new BackCommand();

        this.addMenuItem(refreshCommand);
        this.addMenuItem(outboxCommand);
        this.addMenuItem(pageSize);
        this.addMenuItem(sendCommand);
        this.addMenuItem(replyCommand);
        this.addMenuItem(deleteCommand);
        this.addMenuItem(exitCommand);

        this.setBackCommand(listItem);

        // Construction already starts the first load, so the first getInstance call begins a
        // fetch.
        loadFirstPage();

    }

    // 重写用户按键操作
    protected void keyPressed(int keyCode) {
        
    	// Recorded before handleKey moves the selection, so the checks below see where the key was
    	// pressed.
    	int oldIndex = getSelectedIndex();
        
        if (handleKey(keyCode)) {
            return;
        }

        // keyDown on the last item fetches the next page, unless a load is already running.
        if (keyCode == BaseCanvas.keyDown && oldIndex == findLastSelectable()) {
           
            // false means a fetch or delete is still running, so no further page is requested.
            if (!loading) {
                return;
            }

            pageNumber++;
            fetchThreads(false);
        }

        if (keyCode == BaseCanvas.keyLeft) {
            
        	// This is the space between header and footer; one page of scrolling is the run of
        	// items whose heights fill it.
        	int visibleHeight = BaseCanvas.height - headerHeight - footerHeight, h = 0;
            
            int oldSelectedIndex = selectedIndex;

            // Steps upward, using selectedIndex as the loop cursor and summing heights until the
            // space is filled or no selectable item is left; with 200 px visible and 60 px items
            // it stops after four items (240 px).
            while ((selectedIndex = findPreviousSelectable()) != -1 && h < visibleHeight) {
                h += ((ListItem) items.elementAt(selectedIndex)).getHeight();
                oldSelectedIndex = selectedIndex;
            }

            // The selection goes back to where it was; only the view scrolls up by h, to the last
            // item reached.
            selectedIndex = oldIndex;
            scrollToItem(oldSelectedIndex, -h);
        }

        if (keyCode == BaseCanvas.keyRight) {
            
        	int visibleHeight = BaseCanvas.height - headerHeight - footerHeight, h = 0;
            
            int oldSelectedIndex = selectedIndex;
            

            // Same walk downwards, with a positive scroll offset.
            while ((selectedIndex = findNextSelectable()) != -1 && h < visibleHeight) {
                h += ((ListItem) items.elementAt(selectedIndex)).getHeight();
                oldSelectedIndex = selectedIndex;
            }

            int newSelectedIndex = selectedIndex;
            
            selectedIndex = oldIndex;
            scrollToItem(oldSelectedIndex, h);

            // -1 means the walk ran past the last item, so the next page is requested if nothing
            // is loading.
            if ((newSelectedIndex == -1) && loading) {
                pageNumber++;
                fetchThreads(false);
            }
        }

    }

    final void loadFirstPage() {
        if (!loading) {
            return;
        }
        fetchThreads(true);
    }

    /**
     * The flag is cleared before the thread starts, so repeated key presses cannot start a
     * parallel load; it stays cleared until setLoading runs.
     */
    private void fetchThreads(boolean b) {
    	// loading为true表示当前可以发起新的加载
        loading = false;
        LoadInboxTask task = new LoadInboxTask(this, b);
        Thread thread = new Thread(task);
        thread.start();
    }

    // 使用新的线程启动针对指定私信的任务
	static void startDeleteTask(MailboxScreen screen, String id) {
		// Sharing the flag with fetches holds off paging and loadFirstPage while the delete runs.
		screen.loading = false;
		DeleteInboxMailTask task = new DeleteInboxMailTask(screen, id);
		Thread thread = new Thread(task);
		thread.start();
		}

	/**
	 * Marks the screen idle again, so paging and loadFirstPage can start a fetch.
	 */
	static void setLoading(MailboxScreen screen, boolean b) {
        screen.loading = true;
    }

    static void resetPage(MailboxScreen screen, int pageNumber) {
        screen.pageNumber = pageNumber;
    }

    static int getPageNumber(MailboxScreen screen) {
        return screen.pageNumber;
    }

    static LanmelixClient getSettings(MailboxScreen screen) {
        return screen.settings;
    }

    static Vector getThreads(MailboxScreen screen) {
        return screen.threads;
    }

    /**
     * -1 leaves no item selected.
     */
    static void clearSelection(MailboxScreen screen, int p) {
        screen.selectedIndex = -1;
    }

    static void repaintList(MailboxScreen screen) {
        screen.selectFirst();
    }

    static Logger getLogger() {
        return logger;
    }

	 static Vector getItemsOf(MailboxScreen screen) {
	        return screen.items;
	    }
}
