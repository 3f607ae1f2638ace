package unnamed;

final class AtMentionCommand extends MenuAction {
	private HomePage screen;
	AtMentionCommand(HomePage cl, String text, boolean canAddToParent) {
		super(text, true);
		this.screen = cl;
	}
	public void execute() {
		ContactItem selected = (ContactItem)this.screen.getSelected();

		if (selected == null) {
			MessageDialog dialog = new MessageDialog("请选中一项");
			this.screen.showDialog(dialog);
			return;
		}
		String nickName = selected.nickname;
		// Prefilled with "@nickname " so the user's text follows the mention after a space.
		NewMessageForm replyScreen = new NewMessageForm("@" + nickName + " ");
		ScreenManager.push(replyScreen);
		// Called after push, once the form is on the screen stack.
		replyScreen.init();
	}
}
