/*
 * A menu action that opens a dialog on the owning screen. With nothing selected, the dialog is a
 * plain notice. Otherwise it is a confirmation whose ok action is a ConfirmDeleteCommand holding
 * the selected ContactItem.
 */
package unnamed;

final class DeleteMailCommand extends MenuAction {
  /**
   * Package-visible so that ConfirmDeleteCommand can reach the screen through this command.
   */
  final OutboxScreen owner;

  DeleteMailCommand(OutboxScreen outboxScreen, String string) {
    super(string);
    owner = outboxScreen;
  }

  public final void execute() {
    ContactItem selectItem;
    if ((selectItem = (ContactItem) owner.getSelectedItem()) == null) {
      MessageDialog messagedialog = new MessageDialog("\u8BF7\u9009\u4E2D\u4E00\u9879");
      owner.setDialog(messagedialog);
    } else {
      MessageDialog messagedialog;
      (messagedialog = new MessageDialog("\u786E\u8BA4\u5220\u9664\u90AE\u4EF6?"))
          .okCommand = new ConfirmDeleteCommand(this, "", selectItem);
      owner.setDialog(messagedialog);
    }
  }
}
