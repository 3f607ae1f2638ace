/*
 * A menu action that pushes MailboxScreen.getInstance() through ScreenManager; its constructor
 * arguments are not stored.
 */
package unnamed;

final class OpenInboxCommand extends MenuAction {
  OpenInboxCommand(ScrollableScreen mailboxscreen2, String string) {
    super(string);
  }

  public final void execute() {
    ScreenManager.push(MailboxScreen.getInstance());
  }
}
