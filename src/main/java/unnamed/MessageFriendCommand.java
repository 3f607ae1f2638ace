/*
 * Private-message action: with a friend selected it pushes a compose screen titled with the row's
 * text and addressed to its screen name, then starts it; otherwise it shows a select-an-item
 * prompt.
 */
package unnamed;

final class MessageFriendCommand extends MenuAction {
	private FriendsScreen friendsScreen;

	MessageFriendCommand(FriendsScreen friendsScreen, String text) {
		super(text);
		this.friendsScreen = friendsScreen;
	}

	public void execute() {
		UserItem selected = (UserItem)this.friendsScreen.getSelectedItem();
		if (selected == null) {
			MessageDialog dialog = new MessageDialog("请选中一项");
			this.friendsScreen.setDialog(dialog);
			return;
		}
		
		ComposeScreen screen = new ComposeScreen("发私信给" + selected.text, selected.screenName);
		ScreenManager.push(screen);
		
		screen.start();
	}
}
