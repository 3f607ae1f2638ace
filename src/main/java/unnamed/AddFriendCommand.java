package unnamed;

final class AddFriendCommand extends MenuAction {
	private NewFriendsScreen screen;

	AddFriendCommand(NewFriendsScreen screen, String text) {
		super(text);
		this.screen = screen;
	}

	/**
	 * With nothing selected this shows a prompt. Otherwise it follows the selected user back.
	 */
	public void execute() {
		UserItem selected = (UserItem) this.screen.getSelectedItem();
		if (selected == null) {
			MessageDialog dialog = new MessageDialog("请选中一项");
			this.screen.setDialog(dialog);
			return;
		}
		NewFriendsScreen.startFriendTask(this.screen, selected.screenName);
	}
}
