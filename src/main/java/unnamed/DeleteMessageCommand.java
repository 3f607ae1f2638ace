package unnamed;

final class DeleteMessageCommand extends MenuAction
{

    DeleteMessageCommand(DeleteInboxMailCommand deleteCommand, String s, ContactItem privatemessage)
    {
        super(s);
        owner = deleteCommand;
        message = privatemessage;
    }

    /**
     * Confirmed action of the delete dialog; passes the chosen message's itemId to
     * MailboxScreen.startDeleteTask.
     */
    public final void execute()
    {
        MailboxScreen.startDeleteTask(owner.owner, message.itemId);
    }

    private DeleteInboxMailCommand owner;
    private final ContactItem message;
}
