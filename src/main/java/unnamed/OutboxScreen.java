/*
 * Paged list of sent mail with refresh, inbox, new-message, delete and exit actions. The
 * constructor requests the first page through loadOnShow; further pages come from pressing down at
 * the last item or from page-down running off the end. Loading and deleting each clear the
 * loadable flag before starting their thread, and every key or reload request checks it first.
 */
package unnamed;

import java.util.Vector;

public class OutboxScreen extends ScrollableScreen {
	private static Logger log = Logger.getLogger(OutboxScreen.class);
	private MenuAction refreshCommand, inboxCommand, header, deleteCommand, exitCommand;
	/**
	 * Handed to other classes through getMails; this class only creates it.
	 */
	private Vector mails = new Vector();
  /**
   * Next page to fetch, 1-based; key paging increments it before each load, and resetPage
   * overwrites it.
   */
  private int pageNumber = 1;

	private LanmelixClient dataSource = LanmelixClient.create();

  private boolean loadable = true;

  private MenuAction footer;
	
	public OutboxScreen() {

		super("发件箱");

		this.refreshCommand = new RefreshCommand(this, "刷新");
		this.inboxCommand = new OpenInboxCommand(this, "收件箱");
		
		this.header = new NewMessageCommand(true);
		this.header.order = KEY_NUM2;

		this.deleteCommand = new DeleteMailCommand(this, "删除");
		
		this.exitCommand = new ExitMenuCommand(true);
		this.footer = new BackCommand();

		this.addMenuItem(this.refreshCommand);
		this.addMenuItem(this.inboxCommand);
		this.addMenuItem(this.header);
		this.addMenuItem(this.deleteCommand);
		this.addMenuItem(this.exitCommand);
		
		this.setBackCommand(this.footer);
		this.loadOnShow();
	}
	
	protected void keyPressed(int keyCode) {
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
        this.loadMails(false);
      }
  	}

  	if (keyCode == BaseCanvas.keyLeft) {
      // Page-up walk: adds the heights of earlier selectable items until they cover the area
      // between header and footer or none is left, puts the selection back and scrolls up by the
      // total. Example: 200 free pixels with 30-pixel items sum seven items, 210 pixels.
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
			// Taken before the selection is restored: -1 means page-down passed the final item,
			// which is the cue to fetch another page.
			int newPosition = this.selectedIndex; // did we reach bottom?
  		this.selectedIndex = oldPosition;
  		this.scrollToItem(firstItemOnNewPage, height);
			if (newPosition == -1) {
				if (this.loadable) {
		      this.pageNumber++;
		      this.loadMails(false);
		    }
			}
		}
	}
	/**
	 * A reload requested while a load or delete is running is dropped, not queued.
	 */
	private void loadOnShow() {
		if (!this.loadable) {
      return;
    }
		this.loadMails(true);
  }
	
	private void loadMails(boolean first) {
		this.loadable = false;
		LoadMessagesTask task = new LoadMessagesTask(this, first);
		Thread t = new Thread(task);
		t.start();
	}

	static void reload(OutboxScreen screen) {
		screen.loadOnShow();
	}

	/**
	 * The busy flag is set first, so paging and reload are ignored until setLoadable is called.
	 */
	static void deleteMail(OutboxScreen screen, String id) {
		screen.loadable = false;
		DeleteMailTask task = new DeleteMailTask(screen, id);
		Thread t = new Thread(task);
		t.start();
	}

	static void setLoadable(OutboxScreen screen, boolean value) {
		screen.loadable = true;
	}

	static void resetPage(OutboxScreen screen, int page) {
		screen.pageNumber = page;
	}

	static int getPageNumber(OutboxScreen screen) {
		return screen.pageNumber;
	}

	static LanmelixClient getClient(OutboxScreen screen) {
		return screen.dataSource;
	}

	static Vector getMails(OutboxScreen screen) {
		return screen.mails;
	}

	static void clearSelection(OutboxScreen screen, int index) {
		screen.selectedIndex = -1;
	}

	static void refreshList(OutboxScreen screen) {
		screen.selectFirst();
	}

	static Logger getLog() {
		return OutboxScreen.log;
	}

	static Vector getItems(OutboxScreen screen) {
		return screen.items;
	}
}
