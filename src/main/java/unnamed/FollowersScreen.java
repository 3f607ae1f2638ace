/*
 * Paged list of the user's followers, with new-message, follow-back and exit actions. Loading runs
 * off the UI thread: loadFollowers clears the loadable flag and starts a LoadListTask, and key
 * paging starts a page load only while the flag is set. The static accessors give other classes
 * the client, page number, follower vector, logger and selection control, and setLoadable reopens
 * the screen for loading.
 */
package unnamed;

import java.util.Vector;

public class FollowersScreen extends ScrollableScreen {
	private static Logger log = Logger.getLogger(FollowersScreen.class);

	private MenuAction exitCommand;

	private MenuAction header, addFriendCommand;
	
	private Vector followers = new Vector();
  private int pageNumber = 1;
	private LanmelixClient dataSource = LanmelixClient.create();
  private boolean loadable = true;
  private MenuAction footer;
	public FollowersScreen() {
		super("我的关注者");
		
		header = new NewMessageCommand();
		header.order = KEY_NUM2;

		addFriendCommand = new FollowBackCommand(this, "加为好友");

		this.exitCommand = new ExitMenuCommand(true);
		this.addMenuItem(this.header);
		this.addMenuItem(this.addFriendCommand);
		this.addMenuItem(this.exitCommand);

		this.footer = new BackCommand();
		this.setBackCommand(this.footer);

    if (this.loadable) { this.loadFollowers(true); }
	}

	/**
	 * The flag is cleared on the calling thread before the task starts, so a key press that
	 * arrives before the thread runs already sees the screen as busy.
	 */
	private void loadFollowers(boolean first) {
		this.loadable = false;
		LoadListTask task = new LoadListTask(this, first);
		Thread t = new Thread(task);
		t.start();
	}
	
	protected void keyPressed(int keyCode) {
  	// Read before handleKey can move the selection, so the down-key check below sees where the
  	// selection was when the key was pressed.
  	int oldPosition = this.getSelectedIndex();
  	if (this.handleKey(keyCode)) {
  		return;
  	}

  	// load the next page when the key is pressed on the last item
  	if (keyCode == BaseCanvas.keyDown) {
  		if (oldPosition == this.findLastSelectable()) {
        if (!this.loadable) {
          return;
        }
        this.pageNumber++;
        this.loadFollowers(false);
      }
  	}

  	if (keyCode == BaseCanvas.keyLeft) {
      // Page-up: walks backwards summing item heights until they fill the area between header and
      // footer or no earlier item is found, then restores the selection and scrolls by the
      // negative total. Example: 260 free pixels and 40-pixel items sum seven items (280 pixels)
      // before the check stops the loop.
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
			// Kept before the selection is restored: -1 means the walk ran past the last item, and
			// only then is another page requested, and only if no load is running.
			int newPosition = this.selectedIndex; 			// did we reach bottom?
  		this.selectedIndex = oldPosition;

  		this.scrollToItem(firstItemOnNewPage, height);
			if (newPosition == -1) {
				if (this.loadable) {
		      this.pageNumber++;
		      this.loadFollowers(false);
		    }
			}
		}
	}

	static void follow(FollowersScreen screen, String name) {
		screen.loadable = false;
		AddItemTask task = new AddItemTask(screen, name);
		Thread t = new Thread(task);
		t.start();
	}

	static void setLoadable(FollowersScreen screen, boolean value) {
		screen.loadable = true;
	}

	static LanmelixClient getClient(FollowersScreen screen) {
		return screen.dataSource;
	}

	static Vector getFollowers(FollowersScreen screen) {
		return screen.followers;
	}

	/**
	 * Returns the index of the last selectable item, not a page count.
	 */
	static int getPageLimit(FollowersScreen screen) {
		return screen.findLastSelectable();
	}

	static Logger getLog() {
		return FollowersScreen.log;
	}

	static void resetPage(FollowersScreen screen, int page) {
		screen.pageNumber = page;
	}

	static int getPageNumber(FollowersScreen screen) {
		return screen.pageNumber;
	}

	static void clearSelection(FollowersScreen screen, int index) {
		screen.selectedIndex = -1;
	}

	static void refreshList(FollowersScreen screen) {
		screen.selectFirst();
	}
}
