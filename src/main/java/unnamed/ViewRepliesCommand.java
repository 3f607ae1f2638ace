/*
 * Pushes a new ReplyScreen; the screen passed to the constructor is not stored.
 */
package unnamed;

final class ViewRepliesCommand extends MenuAction {
	ViewRepliesCommand(ScrollableScreen screen, String text) {
		super(text);
	}	
	public void execute() {
		ReplyScreen screen = new ReplyScreen();
		ScreenManager.push(screen);
	}
}
