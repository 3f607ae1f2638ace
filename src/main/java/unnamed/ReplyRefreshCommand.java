package unnamed;

/**
 * 刷新: reloads the first page of replies.
 */
final class ReplyRefreshCommand extends MenuAction {
  private ReplyScreen owner;

  ReplyRefreshCommand(ReplyScreen owner, String text) {
    super(text);
    this.owner = owner;
  }

  public final void execute() {
    ReplyScreen.refresh(owner);
  }
}
