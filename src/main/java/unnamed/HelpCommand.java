package unnamed;

final class HelpCommand extends MenuAction {
	HelpCommand(HomePage screen, String text) {
		super(text);
	}
	/**
	 * Pushes a fresh HelpScreen; its back entry pops it.
	 */
	public void execute() {
		HelpScreen screen = new HelpScreen();
		ScreenManager.push(screen);
	}
}
