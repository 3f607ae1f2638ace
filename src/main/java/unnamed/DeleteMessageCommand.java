package unnamed;

final class DeleteMessageCommand extends MenuAction
{

    DeleteMessageCommand(ConfirmDeleteCommand2 confirmdeletecommand2, String s, ContactItem privatemessage)
    {
        super(s);
        owner = confirmdeletecommand2;
        message = privatemessage;
    }

    /**
     * Confirmed action of the delete dialog; passes the chosen message's itemId to
     * MailboxScreen.startSendTask.
     */
    public final void execute()
    {
        MailboxScreen privatebox;
        MailboxScreen.startSendTask((privatebox = owner.owner), message.itemId);
    }

    private ConfirmDeleteCommand2 owner;
    private final ContactItem message;
}
