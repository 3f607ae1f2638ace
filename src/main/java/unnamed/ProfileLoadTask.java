package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Loads one page of 20 of the user's statuses. With refresh set, it restarts at page 1, loads the
 * user's card (avatar, name, location) and replaces the list with the card and the statuses.
 */
final class ProfileLoadTask implements Runnable {
  private ProfileScreen owner;
  private final boolean refresh;

  ProfileLoadTask(ProfileScreen owner, boolean refresh) {
    this.owner = owner;
    this.refresh = refresh;
  }

  public void run() {
    try {
      if (this.refresh) {
        ProfileScreen.resetPage(this.owner, 1);
      }
      int page = ProfileScreen.getPage(this.owner);
      if (page < 0) {
        page = 1;
      }
      if (page > 10) {
        return;
      }
      this.owner.setBanner("加载中...");

      LanmelixClient client = ProfileScreen.getLoader(this.owner);
      UserCard card = null;
      if (this.refresh) {
        FriendEntry user = client.getUser(ProfileScreen.getUserId(this.owner));
        if (user != null) {
          // getUser keeps the name in userId, the location in timeText and the avatar url in remark.
          ProfileScreen.setUserName(this.owner, user.userId);
          Image avatar = client.loadImage(user.remark);
          card = new UserCard(avatar, user.userId, user.timeText);
        }
      }
      Vector statuses = client.getUserTimeline(ProfileScreen.getUserId(this.owner), page, 20);
      // Cleared only after the fetch returns, so a failed refresh keeps the current rows.
      if (this.refresh) {
        ProfileScreen.getItems(this.owner).removeAllElements();
        this.owner.clearItems();
        ProfileScreen.clearSelection(this.owner, -1);
        if (card != null) {
          this.owner.addItem(card);
        }
      }

      boolean updated = LoadTask.addRows(this.owner, ProfileScreen.getItems(this.owner), statuses);
      if (this.refresh) {
        ProfileScreen.refreshList(this.owner);
      }
      if (updated || card != null) {
        this.owner.repaint();
      }
    } catch (IOException e) {
      ProfileScreen.getLog().error(e.toString());
      // the page key moved on before the fetch: step back so the next press asks for this page again
      if (!this.refresh) {
        ProfileScreen.resetPage(this.owner, ProfileScreen.getPage(this.owner) - 1);
      }
    } finally {
      this.owner.clearBanner();
      ProfileScreen.enableLoading(this.owner, true);
    }
  }
}
