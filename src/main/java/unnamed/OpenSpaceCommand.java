/*
 * Pushes a new MySpaceScreen, whose constructor starts loading the first page.
 */
package unnamed;

final class OpenSpaceCommand extends MenuAction {
	OpenSpaceCommand(ScrollableScreen screen, String text) {
		super(text);
	}	
	public void execute() {
		MySpaceScreen screen = new MySpaceScreen();
		ScreenManager.push(screen);
	}
}
