/*
 * A menu action with a null label whose execute does nothing; both constructor arguments are
 * ignored.
 */
package unnamed;

final class NoopCommand extends MenuAction {

  NoopCommand(MenuScreen menuScreen, String label) {
    super(null);
  }

  public final void execute() {
  }
}
