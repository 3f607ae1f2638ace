/*
 * Asks for confirmation before deleting the selected mailbox entry. With no selection it shows a
 * prompt dialog instead.
 */
package unnamed;

final class DeleteInboxMailCommand extends MenuAction
{

    DeleteInboxMailCommand(MailboxScreen privatebox, String s)
    {
        super(s);
        owner = privatebox;
    }

    public final void execute()
    {
        ContactItem privatemessage;
        if((privatemessage = (ContactItem)owner.getSelectedItem()) == null)
        {
            MessageDialog alertdialogscreen = new MessageDialog("请选中一项");
            owner.setDialog(alertdialogscreen);
        } else
        {
            // The confirm dialog's OK action is a DeleteMessageCommand that holds this command and
            // the chosen item.
            MessageDialog alertdialogscreen1;
            (alertdialogscreen1 = new MessageDialog("确认删除邮件?")).okCommand = new DeleteMessageCommand(this, "", privatemessage);
            owner.setDialog(alertdialogscreen1);
        }
    }

    /**
     * Package-visible so that DeleteMessageCommand can reach the screen through this command.
     */
    final MailboxScreen owner;
}
