/*
 * Opens a compose screen addressed to the sender of the selected mailbox entry, or shows a prompt
 * dialog when nothing is selected.
 */
package unnamed;

final class ReplyToSenderCommand extends MenuAction
{

    ReplyToSenderCommand(MailboxScreen privatebox, String s)
    {
        super(s);
        owner = privatebox;
    }

    /**
     * Like ReplyMessageCommand, but the compose screen gets only the nickname and userId, with no
     * itemId.
     */
    public final void execute()
    {
        ContactItem privatemessage;
        // getSelectedItem returning null is the only case that leads to the prompt; any selected
        // row is treated as a ContactItem.
        if((privatemessage = (ContactItem)owner.getSelectedItem()) == null)
        {
            MessageDialog alertdialogscreen = new MessageDialog("请选中一项");
            owner.setDialog(alertdialogscreen);
        } else
        {
            ComposeScreen composemessagescreen;
            ScreenManager.push(composemessagescreen = new ComposeScreen((new StringBuffer())
                .append("发私信给").append(privatemessage.nickname).toString(), privatemessage.userId));
            // The screen is pushed first and started afterwards, in the same order as in
            // ReplyMessageCommand.
            composemessagescreen.start();
        }
    }

    private MailboxScreen owner;
}
