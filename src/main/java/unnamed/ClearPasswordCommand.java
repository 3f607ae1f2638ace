package unnamed;

final class ClearPasswordCommand extends MenuAction {
	ClearPasswordCommand(HomePage screen, String text) {
		super(text);
	}
	/**
	 * Removes the saved record, so the next start shows the login page.
	 */
	public void execute() {
		AccountStore.clearStored();
	}
}
