/*
 * Opens the selected contact's space, or shows a select-an-item prompt when nothing is selected.
 */
package unnamed;

final class ViewSpaceCommand extends MenuAction {
	private HomePage screen;

	ViewSpaceCommand(HomePage screen, String text) {
		super(text);

		this.screen = screen;
	}

	public void execute() {
		ContactItem selected = (ContactItem)this.screen.getSelectedItem();
		if (selected == null) {
			MessageDialog dialog = new MessageDialog("请选中一项");
			this.screen.setDialog(dialog);
			return;
		}
		String userId = selected.userId;
		// A contact whose user id matches the signed-in account opens the user's own space; any
		// other opens a profile titled with the nickname for that user id.
		if (userId.equals(AccountStore.getUserName())) {
      MySpaceScreen screen = new MySpaceScreen();
      ScreenManager.push(screen);
    } else {
  		ProfileScreen screen = new ProfileScreen(selected.nickname + "的空间", userId);
  		ScreenManager.push(screen);
    }
	}
}
