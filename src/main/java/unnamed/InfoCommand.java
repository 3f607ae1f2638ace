package unnamed;

/**
 * Opens the shared MailboxScreen instance on top of the current screen.
 */
final class InfoCommand extends MenuAction {
  InfoCommand(ScrollableScreen mailboxscreen2, String string) {
    super(string);
  }

  public final void execute() {
    ScreenManager.push(MailboxScreen.getInstance());
  }
}
