/*
 * Menu action that passes the itemId of the selected PrivateMessageListScreen row to
 * startDeleteTask, with no confirmation dialog.
 */
package unnamed;

final class DeleteNewMessageCommand extends MenuAction {

	private PrivateMessageListScreen owner;

	DeleteNewMessageCommand(PrivateMessageListScreen parent, String text) {
		super(text);
		owner = parent;
	}

	public final void execute() {
		ContactItem selected = null;
		selected = (ContactItem) ((ScrollableScreen) owner).getSelectedItem();

		// With no selection, a prompt dialog is shown instead.
		if (selected == null) {
			MessageDialog dialog = new MessageDialog("请选中一项");
			owner.setDialog(dialog);
			
			return;
		}

		PrivateMessageListScreen.startDeleteTask(owner, selected.itemId);
	}

}
