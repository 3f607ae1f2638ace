/*
 * Menu action that opens a compose screen addressed to the contact selected on the given screen.
 */
package unnamed;

final class PrivateMessageAction extends MenuAction {
	private ScrollableScreen screen;

	PrivateMessageAction(final ScrollableScreen screen, final String title) {
		super(title);
		this.screen = screen;
	}

	public final void execute() {
		final ContactItem contact;
		MessageDialog messageDialog;

		// With no selection, or when the selected contact's id is the signed-in user's, a dialog
		// is set on the screen and nothing is pushed.
		if ((contact = (ContactItem) screen.getSelectedItem()) == null) {
			messageDialog = new MessageDialog(
					"请选中一项");
			screen.setDialog(messageDialog);
			return;
		}
		if (contact.userId.equals(AccountStore.getUserName())) {
			messageDialog = new MessageDialog(
					"请不要给自己发私信！");
			screen.setDialog(messageDialog);
			return;
		}
		final ComposeScreen composeScreen;
		ScreenManager.push(composeScreen = new ComposeScreen(
				"发私信给" + contact.nickname,
				contact.userId));
		// start is called only after the screen has been pushed.
		composeScreen.start();
	}
}
