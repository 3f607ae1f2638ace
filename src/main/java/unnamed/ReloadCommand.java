/*
 * Menu action that asks HomePage.refreshPage to refresh the screen it was built with.
 */
package unnamed;

final class ReloadCommand extends MenuAction {
	private HomePage screen;
	ReloadCommand(HomePage screen, String text) {
		super(text);
		this.screen = screen;
	}
	public void execute() {
    HomePage.refreshPage(this.screen);
	}
}
