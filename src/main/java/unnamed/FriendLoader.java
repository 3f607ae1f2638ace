/*
 * Background job that fetches one page of 20 friends into a FriendsScreen and adds only names that
 * are not already listed. With resetFirst it restarts at page 1 and replaces the list; otherwise
 * it appends the page the screen's counter points at. However the run ends, the finally block
 * clears the banner and makes the screen loadable again.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

final class FriendLoader implements Runnable {
	private FriendsScreen friendsScreen;
	private final boolean resetFirst;

	FriendLoader(FriendsScreen friendsScreen, boolean resetFirst) {
		this.friendsScreen = friendsScreen;
		this.resetFirst = resetFirst;
	}

	public void run() {
    try {
    	if (this.resetFirst) {
        FriendsScreen.resetPage(this.friendsScreen, 1);
      }
    
			int pageNumber = FriendsScreen.getPageNumber(this.friendsScreen);
        // Negative pages read as 1, and pages above 10 end the run with no fetch. That return
        // still passes through finally, so the banner is cleared and loading reopened, but the
        // empty hint at the end is not updated.
        if (pageNumber < 0) { pageNumber = 1; }
        if (pageNumber > 10) { return; }
			this.friendsScreen.setBanner("加载中...");

    	Vector newItems = FriendsScreen.getClient(this.friendsScreen).getFriends(pageNumber, 20);
    	// The old list is cleared only after the fetch succeeds, so a failed refresh leaves the
    	// previous rows in place.
    	if (this.resetFirst) {
        FriendsScreen.getFriendNames(this.friendsScreen).removeAllElements();
        this.friendsScreen.clearItems();
        FriendsScreen.clearSelection(this.friendsScreen, -1);
      }
    
    	boolean updated = false;
    	for (int i = 0; i < newItems.size(); i++) {
     		FriendEntry e = (FriendEntry)newItems.elementAt(i);
     		// skip friends that are already listed
     		if (FriendsScreen.getFriendNames(this.friendsScreen).contains(e.name))
         {
        continue;  
      }
        FriendsScreen.getFriendNames(this.friendsScreen).addElement(e.name);
        
        UserItem item = new UserItem(e.userId);
        item.screenName = e.name;
        item.text = e.userId;

     		this.friendsScreen.addItem(item);
    		updated = true;
    	}
    	if (this.resetFirst) {
        FriendsScreen.refreshList(this.friendsScreen);
      }
    	
    	if (updated) {
        this.friendsScreen.repaint();
      }
    } catch (IOException e) {
    	FriendsScreen.getLog().error(e.toString());
    	// the page key moved on before the fetch: step back so the next press asks for this page again
    	if (!this.resetFirst) { FriendsScreen.resetPage(this.friendsScreen, FriendsScreen.getPageNumber(this.friendsScreen) - 1); }
    } finally {
			this.friendsScreen.clearBanner();
			FriendsScreen.setLoadable(this.friendsScreen, true);
		}
    if (FriendsScreen.getFriendNames(this.friendsScreen).size() == 0) { this.friendsScreen.showEmptyHint(); } else { this.friendsScreen.hideEmptyHint(); }
	}
}
