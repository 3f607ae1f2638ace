package unnamed;

final class SendMessageCommand extends MenuAction
{

    SendMessageCommand(PrivateMessageListScreen privatemessagelistscreen, String s)
    {
        super(s);
        owner = privatemessagelistscreen;
    }

    /**
     * With no selection this shows a prompt dialog. Otherwise it opens a compose screen addressed
     * to the selected contact's nickname, passing its userId and itemId.
     */
    public final void execute()
    {
        ContactItem privatemessage;
        if((privatemessage = (ContactItem)owner.getSelectedItem()) == null)
        {
            MessageDialog alertdialogscreen = new MessageDialog("请选中一项");
            owner.setDialog(alertdialogscreen);
        } else
        {
            ComposeScreen composemessagescreen;
            ScreenManager.push(composemessagescreen = new ComposeScreen((new StringBuffer())
                .append("发私信给").append(privatemessage.nickname).toString(), privatemessage.userId, privatemessage.itemId));
            composemessagescreen.start();
        }
    }

    private PrivateMessageListScreen owner;
}
