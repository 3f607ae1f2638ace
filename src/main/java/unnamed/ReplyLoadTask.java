package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Loads one page of 20 of the statuses that mention the account. With refresh set, it restarts at
 * page 1 and replaces the list.
 */
final class ReplyLoadTask implements Runnable {
  private ReplyScreen owner;
  private final boolean refresh;

  ReplyLoadTask(ReplyScreen owner, boolean refresh) {
    this.owner = owner;
    this.refresh = refresh;
  }

  public void run() {
    try {
      if (this.refresh) {
        ReplyScreen.resetPage(this.owner, 1);
      }
      int page = ReplyScreen.getPage(this.owner);
      if (page < 0) {
        page = 1;
      }
      if (page > 10) {
        return;
      }
      this.owner.setBanner("加载中...");

      Vector statuses = ReplyScreen.getLoader(this.owner).getReplies(page, 20);
      // Cleared only after the fetch returns, so a failed refresh keeps the current rows.
      if (this.refresh) {
        ReplyScreen.getItems(this.owner).removeAllElements();
        this.owner.clearItems();
        ReplyScreen.clearSelection(this.owner, -1);
      }

      boolean updated = LoadTask.addRows(this.owner, ReplyScreen.getItems(this.owner), statuses);
      if (this.refresh) {
        ReplyScreen.refreshList(this.owner);
      }
      if (updated) {
        this.owner.repaint();
      }
    } catch (IOException e) {
      ReplyScreen.getLog().error(e.toString());
      // the page key moved on before the fetch: step back so the next press asks for this page again
      if (!this.refresh) {
        ReplyScreen.resetPage(this.owner, ReplyScreen.getPage(this.owner) - 1);
      }
    } finally {
      this.owner.clearBanner();
      ReplyScreen.enableLoading(this.owner, true);
    }
    if (ReplyScreen.getItems(this.owner).size() == 0) {
      this.owner.showEmptyHint();
    } else {
      this.owner.hideEmptyHint();
    }
  }
}
