package unnamed;

/**
 * 删除: asks for confirmation, then deletes the selected status of the space.
 */
final class DeleteItemCommand extends MenuAction {
	final MySpaceScreen owner;

	DeleteItemCommand(MySpaceScreen owner, String text) {
		super(text);
		this.owner = owner;
	}

	public void execute() {
		// Ignored while a load or delete is running.
		if (!MySpaceScreen.isLoadable(this.owner)) {
			return;
		}

		ContactItem selected = (ContactItem) this.owner.getSelectedItem();
		if (selected == null) {
			MessageDialog dialog = new MessageDialog("请选中一项");
			this.owner.setDialog(dialog);
			return;
		}
		// The id is captured now, so confirming deletes the status selected when the dialog opened.
		final String id = selected.itemId;

		MessageDialog dialog = new MessageDialog("确定删除消息?");
		dialog.okCommand = new MenuAction("") {
			public void execute() {
				MySpaceScreen.deleteItem(owner, id);
			}
		};
		this.owner.setDialog(dialog);
	}
}
