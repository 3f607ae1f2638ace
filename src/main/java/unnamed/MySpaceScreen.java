/*
 * Paged list of the signed-in user's own space, keyed by the account name read at construction,
 * with refresh, new-message, delete, a view submenu and exit. Loads and deletes run on their own
 * threads after clearing the loadable flag. The page-turn keys, loadOnShow and reload start a load
 * only while that flag is set. The static accessors give other classes the client, space id, page,
 * item lists, selection and logger.
 */
package unnamed;

import java.util.Vector;

public class MySpaceScreen extends ScrollableScreen {
	private static Logger log = Logger.getLogger(MySpaceScreen.class);
	private MenuAction refreshCommand, deleteCommand, viewCommand, replyCommand, friendsCommand, followersCommand, messagesCommand;
	private MenuAction header, operationsCommand, exitCommand;
	private MenuAction footer;

	/**
	 * Captured once in the constructor and handed out by getSpaceId.
	 */
	private String spaceId;

	private Vector loadedItems = new Vector();
	private int pageNumber = 1;
	private LanmelixClient dataSource = LanmelixClient.create();
  private boolean loadable = true;

	public MySpaceScreen() {
		super("我的空间");

		this.spaceId = AccountStore.getUserName();

		this.refreshCommand = new SpaceRefreshCommand(this, "刷新");
		this.header = new NewMessageCommand(true);
		this.header.order = KEY_NUM2;

		this.operationsCommand = new SubmenuCommand(this,"操作");

		this.viewCommand = new SubmenuCommand(this,"查看");

		this.exitCommand = new ExitMenuCommand(true);
		this.footer = new BackCommand();

		this.deleteCommand = new DeleteItemCommand(this, "删除");
		this.operationsCommand.addChild(this.deleteCommand);

		this.replyCommand = new ViewRepliesCommand(this, "给我的回复");
		this.friendsCommand = new MyFriendsCommand(this, "我的好友");
		this.followersCommand = new MyFollowersCommand(this, "我的关注者");
		this.messagesCommand = new OpenInboxCommand(this, "我的私信");
		
		// These four entries live only under the view submenu; the screen's own menu gets the
		// submenu itself.
		this.viewCommand.addChild(this.replyCommand);
		this.viewCommand.addChild(this.friendsCommand);
		this.viewCommand.addChild(this.followersCommand);
		this.viewCommand.addChild(this.messagesCommand);

		this.addMenuItem(this.refreshCommand);
		this.addMenuItem(this.header);
		this.addMenuItem(this.deleteCommand);
		this.addMenuItem(this.viewCommand);
		this.addMenuItem(this.exitCommand);
		this.setBackCommand(this.footer);
		
		this.loadOnShow();
	}

  /**
   * A refresh that arrives while a load or delete is running is dropped, not queued.
   */
  private void loadOnShow() {
    if (!this.loadable) {
      return;
    }
    this.loadItems(true);
  }
  
  private void loadItems(boolean first) {
		// Marked busy before the thread exists, so a second press cannot start a parallel load.
		this.loadable = false;
		LoadSpaceItemsTask task = new LoadSpaceItemsTask(this, first);
		Thread thread= new Thread(task);
		thread.start();
	}
  
	protected void keyPressed(int keyCode) {
  	int oldPosition = this.getSelectedIndex();
  	if (this.handleKey(keyCode)) {
  		return;
  	}
    // load the next page when the key is pressed on the last item
  	if (keyCode == BaseCanvas.keyDown) {
  		// oldPosition was read before handleKey, so this fires only when the selection was on the
  		// last selectable item as down was pressed.
  		if (oldPosition == this.findLastSelectable()) {
        if (!this.loadable) {
          return;
        }
        this.pageNumber++;
        this.loadItems(false);
      }
  	}
  	if (keyCode == BaseCanvas.keyLeft) {
      // Page-up: sums earlier item heights until the area between header and footer is filled or
      // no item remains, restores the selection and scrolls back by the sum. With 240 free pixels
      // and 60-pixel items, four items give 240, and the next check ends the loop.
      int freespace = BaseCanvas.height - this.headerHeight - this.footerHeight;
  		int height = 0;
  		int firstItemOnNewPage = this.selectedIndex;
  		while ((this.selectedIndex = this.findPreviousSelectable()) != -1 && height < freespace) {
  			height += ((ListItem)this.items.elementAt(this.selectedIndex)).getHeight();
        firstItemOnNewPage = this.selectedIndex;
  		}
  		this.selectedIndex = oldPosition;
  		this.scrollToItem(firstItemOnNewPage, -height);
  	}
  	if (keyCode == BaseCanvas.keyRight) {
      int freespace = BaseCanvas.height - this.headerHeight - this.footerHeight;
  		int height = 0;
  		int firstItemOnNewPage = this.selectedIndex;
  		while ((this.selectedIndex = this.findNextSelectable()) != -1 && height < freespace) {
  			height += ((ListItem)this.items.elementAt(this.selectedIndex)).getHeight();
        firstItemOnNewPage = this.selectedIndex;
  		}
			// Kept before the selection is restored: -1 means the walk ran off the end, so the
			// next page is fetched unless a load is running.
			int newPosition = this.selectedIndex; // did we reach bottom?
  		this.selectedIndex = oldPosition;
  		this.scrollToItem(firstItemOnNewPage, height);
			if (newPosition == -1) {
				if (this.loadable) {
		      this.pageNumber++;
		      this.loadItems(false);
		    }
			}
		}
	}

	static void reload(MySpaceScreen screen) {
		screen.loadOnShow();
	}

	static boolean isLoadable(MySpaceScreen screen) {
		return screen.loadable;
	}

	/**
	 * Marks the screen busy, so key paging and reload do nothing until setLoadable runs; the
	 * delete itself runs on a new thread.
	 */
	static void deleteItem(MySpaceScreen screen, String id) {
		screen.loadable = false;
		DeleteItemTask task = new DeleteItemTask(screen, id);
		Thread thread = new Thread(task);
		thread.start();
	}

	static void setLoadable(MySpaceScreen screen, boolean value) {
		screen.loadable = true;
	}

	static void resetPage(MySpaceScreen screen, int page) {
		screen.pageNumber = page;
	}

	static int getPageNumber(MySpaceScreen screen) {
		return screen.pageNumber;
	}

	static LanmelixClient getClient(MySpaceScreen screen) {
		return screen.dataSource;
	}

	static String getSpaceId(MySpaceScreen screen) {
		return screen.spaceId;
	}

	static Vector getLoadedItems(MySpaceScreen screen) {
		return screen.loadedItems;
	}

	static void clearSelection(MySpaceScreen screen, int index) {
		screen.selectedIndex = -1;
	}

	static void refreshList(MySpaceScreen screen) {
		screen.selectFirst();
	}

	static Logger getLog() {
		return MySpaceScreen.log;
	}

	static Vector getItems(MySpaceScreen screen) {
		return screen.items;
	}
  
}
