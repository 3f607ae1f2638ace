/*
 * Singleton home timeline screen. Construction builds the menu tree (top-level items plus
 * operation, view and system submenus), starts a first background load and schedules three
 * repeating timer tasks. Each load runs as a LoadTask on its own thread. The loadable flag stops
 * this class from starting another load until markIdle sets it again. Package-level static
 * accessors take the instance and let other classes in the package read and update the paging ids,
 * timeline, items and flags. Key handling scrolls the list by about a window height and asks for
 * the next page at the end.
 */
package unnamed;

import java.util.Timer;
import java.util.Vector;

public class HomePage extends ScrollableScreen {

	/**
	 * synchronized, so two threads asking at once still get one instance; the first call also
	 * starts the timers and the first load.
	 */
	public static synchronized HomePage getInstance() {
		if (instance == null) {
			instance = new HomePage();
		}
		return instance;
	}

	private HomePage() {
		super("首页");

		spaceCommand = new ViewSpaceCommand(this, "他的空间");
		refreshCommand = new ReloadCommand(this, "刷新");
		newMessageCommand = new NewMessageCommand();
		newMessageCommand.order = KEY_NUM2;
		operationMenu = new SubmenuCommand(this, "操作");
		viewMenu = new SubmenuCommand(this, "查看");
		exitCommand = new ExitMenuCommand();
		replyCommand = new AtMentionCommand(this, "回复", true);
		privateMessageCommand = new PrivateMessageAction(this, "发私信");
		operationMenu.addChild(spaceCommand);
		operationMenu.addChild(privateMessageCommand);
		mySpaceCommand = new OpenSpaceCommand(this, "我的空间");
		myReplyCommand = new ViewRepliesCommand(this, "给我的回复");
		myFriendsCommand = new MyFriendsCommand(this, "我的好友");
		myFollowersCommand = new MyFollowersCommand(this, "我的关注者");
		myMessagesCommand = new OpenInboxCommand(this, "我的私信");
		viewMenu.addChild(mySpaceCommand);
		viewMenu.addChild(myReplyCommand);
		viewMenu.addChild(myMessagesCommand);
		viewMenu.addChild(myFriendsCommand);
		viewMenu.addChild(myFollowersCommand);
		this.addMenuItem(newMessageCommand);
		this.addMenuItem(replyCommand);
		this.addMenuItem(operationMenu);
		this.addMenuItem(viewMenu);
		systemMenu = new SubmenuCommand(this, "系统");
		clearPasswordCommand = new ClearPasswordCommand(this, "清除密码");
		helpCommand = new HelpCommand(this, "帮助");
		systemMenu.addChild(clearPasswordCommand);
		systemMenu.addChild(helpCommand);
		this.addMenuItem(systemMenu);
		this.addMenuItem(exitCommand);
		// The back soft key reloads the timeline rather than leaving the screen.
		this.setBackCommand(refreshCommand);

		refreshTimer = new Timer();
		keepAliveTimer = new Timer();
		syncTimer = new Timer();

		refresh();
		// Followers and private mail are fetched at once and then every 600000 ms (ten minutes);
		// the message task waits 60000 ms (one minute) before its first run, then also repeats
		// every ten minutes.
		keepAliveTimer.scheduleAtFixedRate(new FetchNewFollowersTask(this), 0L, 600000L);

		syncTimer.scheduleAtFixedRate(new FetchPrivateMailTask(this), 0L, 600000L);

		refreshTimer.scheduleAtFixedRate(new FetchMessagesTask(this), 60000L, 600000L);
	}

	protected void keyPressed(int keyCode) {
		// cursor is read before handleKey, so the paging code below works from the focus as it was
		// when the key arrived.
		int cursor = getSelectedIndex();
		if (handleKey(keyCode)) // handled by the list
			return;

		if (keyCode == BaseCanvas.keyDown) {
			// Down on the last selectable item, which the list could not move past, asks for the
			// next page.
			if (cursor == findLastSelectable()) {
				if (!loadable) {
					return;
				}
				pageNumber++;
				fetchInBackground(false);
			}
		}

		if (keyCode == BaseCanvas.keyLeft) {
			// Walks back from the focus, summing item heights until about a window's height is
			// covered, then scrolls that far up. selectedIndex is borrowed as the walk position and
			// restored afterwards.
			int windowHeight = BaseCanvas.height - headerHeight - footerHeight;
			// Example: with a 200-pixel window and 60-pixel items, the sum runs 60, 120, 180, 240.
			// The walk stops once 240 reaches the window, so the view scrolls up 240 to the fourth
			// item back.
			int last = selectedIndex;
			int size = 0;
			while ((selectedIndex = findPreviousSelectable()) != -1 && size < windowHeight) {
				ListItem li = (ListItem) super.items.elementAt(selectedIndex);
				size += li.getHeight();
				last = selectedIndex;
			}
			selectedIndex = cursor;
			scrollToItem(last, -size);
		}

		if (keyCode == BaseCanvas.keyRight) {
			int windowHeight = BaseCanvas.height - headerHeight - footerHeight;
			int next = selectedIndex;
			int size = 0;
			while ((selectedIndex = findNextSelectable()) != -1 && size < windowHeight) {
				ListItem li = (ListItem) super.items.elementAt(selectedIndex);
				size += li.getHeight();
				next = selectedIndex;
			}
			// stop keeps the walk's final result; -1 means the walk ran out of items, so the end
			// of the list is in view.
			int stop = selectedIndex;
			selectedIndex = cursor;
			scrollToItem(next, size);
			if (stop == -1) {
				// reached the end: try to load more
				if (!loadable) {
					return;
				}
				pageNumber++;
				fetchInBackground(false);
				return;
			} else {
				return;
			}
		}
	}

	private void refresh() {
		if (!loadable)
			return;
		fetchInBackground(true);
	}

	private void fetchInBackground(boolean clear) {
		// loadable is cleared before the thread starts, so a key press during the load cannot
		// launch a second one; clear is passed on to LoadTask, true from refresh and false from
		// the paging keys.
		loadable = false;
		LoadTask task = new LoadTask(this,clear);
		new Thread(task).start();
	}

	static void refreshPage(HomePage that) {
		that.refresh();
	}

	static void setSinceId(HomePage that, String sinceId) {
		that.sinceId = sinceId;
	}

	static void setTimeline(HomePage that, Vector timeline) {
		that.timeline = timeline;
	}

	/**
	 * Sets loadable back to true so refresh and paging can start another load.
	 */
	static void markIdle(HomePage that, boolean loadable) {
		that.loadable = true;
	}

	static void resetPageNumber(HomePage that, int pageNumber) {
		that.pageNumber = pageNumber;
	}

	static int getPageNumber(HomePage that) {
		return that.pageNumber;
	}

	static LanmelixClient getApi(HomePage that) {
		return that.api;
	}

	static Vector getItems(HomePage that) {
		return that.items;
	}

	/**
	 * Sets the focus index to -1, so no item is selected.
	 */
	static void clearCursor(HomePage that, int cursor) {
		that.selectedIndex = -1;
	}

	static void setMaxId(HomePage that, String maxId) {
		that.maxId = maxId;
	}

	static void refreshDisplay(HomePage that) {
		that.selectFirst();
	}

	static Logger getLog() {
		return log;
	}

	static boolean hasResult(HomePage that) {
		return that.resultReady;
	}

	static void markResultReady(HomePage that, boolean resultReady) {
		that.resultReady = true;
	}

	static Vector getTimeline(HomePage that) {
		return that.timeline;
	}

	static Vector getCachedItems(HomePage that) {
		return that.cachedItems;
	}

	static boolean isDirty(HomePage that) {
		return that.pendingRefresh;
	}

	static void markDirty(HomePage that, boolean dirty) {
		that.pendingRefresh = true;
	}

	static String getMaxId(HomePage that) {
		return that.maxId;
	}

	static String getSinceId(HomePage that) {
		return that.sinceId;
	}

	private MenuAction spaceCommand;
	private MenuAction refreshCommand;
	private MenuAction newMessageCommand;
	private MenuAction operationMenu;
	private MenuAction viewMenu;
	private MenuAction clearPasswordCommand;
	private MenuAction exitCommand;
	private MenuAction replyCommand;
	private MenuAction privateMessageCommand;
	private MenuAction mySpaceCommand;
	private MenuAction myReplyCommand;
	private MenuAction myFriendsCommand;
	private MenuAction myFollowersCommand;
	private MenuAction myMessagesCommand;
	private MenuAction systemMenu;
	private MenuAction helpCommand;
	private Vector items = new Vector();
	/**
	 * The page to request next: it starts at 1, and each paging request adds one before its load
	 * starts.
	 */
	private int pageNumber = 1;
	private LanmelixClient api = LanmelixClient.create();
	/**
	 * Cleared when a load starts and set again only by markIdle.
	 */
	private boolean loadable = true;
	private Vector timeline = new Vector();
	private Vector cachedItems = new Vector();
	private String sinceId = "";
	private String maxId = "";

	private Timer refreshTimer;
	private Timer syncTimer;
	private boolean pendingRefresh = false;
	private Timer keepAliveTimer;
	private boolean resultReady = false;
	private static HomePage instance = null;
	private static Logger log = Logger.getLogger(HomePage.class);
}
