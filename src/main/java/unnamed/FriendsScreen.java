/*
 * Paged friends list that FriendLoader fills on a background thread, with new-message,
 * delete-friend, private-message and exit actions. loadFriends and deleteFriend clear the loadable
 * flag before starting their thread, and FriendLoader sets it back in its finally block. Key
 * paging and DeleteFriendCommand check the flag first. The static accessors are how FriendLoader
 * reads and updates this screen's page, name list, client and selection.
 */
package unnamed;

import java.util.Vector;

public class FriendsScreen extends ScrollableScreen {
	private static Logger log = Logger.getLogger(FriendsScreen.class);

	private MenuAction deleteCommand, messageCommand;

	private MenuAction header, exitCommand;

	/**
	 * Screen names already shown; FriendLoader skips any fetched friend whose name is here and
	 * empties this on a reset load.
	 */
	private Vector friends = new Vector();
  /**
   * Next page for FriendLoader, 1-based: key paging increments it, and FriendLoader sets it to 1
   * on a reset or moves it back one after a failed fetch.
   */
  private int pageNumber = 1;
	private LanmelixClient dataSource = LanmelixClient.create();
  private boolean loadable = true;
  private MenuAction footer;

	public FriendsScreen() {
		super("我的好友");

		this.header = new NewMessageCommand();
		this.header.order = KEY_NUM2;
		new UnfollowCommand(this, "取消关注");
		this.deleteCommand = new DeleteFriendCommand(this, "删除好友");
		this.messageCommand = new MessageFriendCommand(this, "发私信");

		this.exitCommand = new ExitMenuCommand();

		this.addMenuItem(this.header);
		this.addMenuItem(this.deleteCommand);
		this.addMenuItem(this.messageCommand);
		this.addMenuItem(this.exitCommand);

		this.footer = new BackCommand();

		this.setBackCommand(this.footer);

    if (this.loadable) { this.loadFriends(true); }
	}

  /**
   * The flag is cleared before the loader thread exists, so presses that arrive before it runs see
   * the screen as busy.
   */
  private void loadFriends(boolean first) {
		this.loadable = false;
		FriendLoader task = new FriendLoader(this, first);
		Thread t = new Thread(task);
		t.start();
	}

	protected void keyPressed(int keyCode) {
  	int oldPosition = this.getSelectedIndex();
  	if (this.handleKey(keyCode)) {
  		return;
  	}
    // load the next page when the key is pressed on the last item
  	if (keyCode == BaseCanvas.keyDown) {
  		// Only a down press made with the last selectable item already selected pages on; while a
  		// load runs, the press is dropped and the page is not bumped.
  		if (oldPosition == this.findLastSelectable()) {
        if (!this.loadable) {
          return;
        }
        this.pageNumber++;
        this.loadFriends(false);
      }
  	}
  	if (keyCode == BaseCanvas.keyLeft) {
      // Page-up: sums the heights of earlier selectable items until they fill the space between
      // header and footer or none remain, restores the selection, then scrolls by minus that sum.
      // Example: 300 free pixels and 50-pixel items add six items (300 pixels), and the next check
      // ends the loop.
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
			// -1 means the walk passed the last item, which starts a next-page load if none is
			// running.
			int newPosition = this.selectedIndex; // did we reach bottom?
  		this.selectedIndex = oldPosition;
  		this.scrollToItem(firstItemOnNewPage, height);
			if (newPosition == -1) {
				if (this.loadable) {
		      this.pageNumber++;
		      this.loadFriends(false);
		    }
			}
		}
	}

	static boolean isLoadable(FriendsScreen screen) {
		return screen.loadable;
	}

	static void deleteFriend(FriendsScreen screen, String name) {
		screen.loadable = false;
		DeleteFriendshipTask task = new DeleteFriendshipTask(screen, name);
		Thread t = new Thread(task);
		t.start();
	}

	static void setLoadable(FriendsScreen screen, boolean value) {
		screen.loadable = true;
	}

	static void resetPage(FriendsScreen screen, int page) {
		screen.pageNumber = page;
	}

	static int getPageNumber(FriendsScreen screen) {
		return screen.pageNumber;
	}

	static LanmelixClient getClient(FriendsScreen screen) {
		return screen.dataSource;
	}

	static Vector getFriendNames(FriendsScreen screen) {
		return screen.friends;
	}

	static void clearSelection(FriendsScreen screen, int index) {
		screen.selectedIndex = -1;
	}

	static void refreshList(FriendsScreen screen) {
		screen.selectFirst();
	}

	static Logger getLog() {
		return FriendsScreen.log;
	}

	static int getPageLimit(FriendsScreen screen) {
		return screen.findLastSelectable();
	}
}
