/*
 * Menu action that opens a new-message form prefilled with "@", the selected contact's nickname
 * and a space, then starts editing; with nothing selected it shows a select-an-item dialog
 * instead.
 */
package unnamed;

final class AtMentionCommand extends MenuAction {
	private ScrollableScreen screen;
	AtMentionCommand(ScrollableScreen cl, String text, boolean canAddToParent) {
		super(text, true);
		this.screen = cl;
	}
	public void execute() {
		ContactItem selected = (ContactItem)this.screen.getSelectedItem();

		if (selected == null) {
			MessageDialog dialog = new MessageDialog("请选中一项");
			this.screen.setDialog(dialog);
			return;
		}
		String nickName = selected.nickname;
		NewMessageForm replyScreen = new NewMessageForm("@" + nickName + " ");
		ScreenManager.push(replyScreen);
		replyScreen.startEditing();
	}
}
