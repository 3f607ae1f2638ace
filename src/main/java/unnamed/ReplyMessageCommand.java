/*
 * Builds a compose screen titled with the selected entry's nickname. With no selection it shows a
 * prompt dialog instead.
 */
package unnamed;

/**
 * Replies to the selected mailbox entry, passing its userId and itemId to the compose screen.
 */
final class ReplyMessageCommand extends MenuAction
{

    ReplyMessageCommand(MailboxScreen privatebox, String s)
    {
        super(s);
        owner = privatebox;
    }

    public final void execute()
    {
        ContactItem privatemessage;
        // The selection is cast to ContactItem, the row type that LoadInboxTask adds to the
        // mailbox.
        if((privatemessage = (ContactItem)owner.getSelectedItem()) == null)
        {
            MessageDialog alertdialogscreen = new MessageDialog("请选中一项");
            owner.setDialog(alertdialogscreen);
        } else
        {
            ComposeScreen composemessagescreen;
            ScreenManager.push(composemessagescreen = new ComposeScreen((new StringBuffer())
                .append("发私信给").append(privatemessage.nickname).toString(), privatemessage.userId, privatemessage.itemId));
            // start is called after push, so the compose screen is already on the stack when it
            // begins.
            composemessagescreen.start();
        }
    }

    private MailboxScreen owner;
}
