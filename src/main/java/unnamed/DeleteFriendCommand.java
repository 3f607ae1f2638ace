/*
 * Delete-friend action: it does nothing while the friends screen is loading and prompts when
 * nothing is selected.
 */
package unnamed;

final class DeleteFriendCommand extends MenuAction {
	final FriendsScreen friendsScreen;

	DeleteFriendCommand(FriendsScreen friendsScreen, String text) {
		super(text);

		this.friendsScreen = friendsScreen;
	}

	public void execute() {
		if (!FriendsScreen.isLoadable(this.friendsScreen)) {
			return;
		}
		
		UserItem selected = (UserItem)this.friendsScreen.getSelectedItem();
		if (selected == null) {
			MessageDialog dialog = new MessageDialog("请选中一项");
			this.friendsScreen.setDialog(dialog);

			return;
		}
		String screenName = selected.screenName;

		MessageDialog dialog = new MessageDialog("确定删除好友?");
		// The screen name is captured now, so the OK action deletes this friend even if the
		// selection later changes.
		dialog.okCommand = new ConfirmDeleteFriendCommand(this, "", screenName);
		
		this.friendsScreen.setDialog(dialog);
	}
}
