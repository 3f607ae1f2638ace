package unnamed;

final class RefreshCommand2 extends MenuAction
{

    RefreshCommand2(MailboxScreen privatebox, String s)
    {
        super(s);
        owner = privatebox;
    }

    public final void execute()
    {
        // Reloads the mailbox from its first page.
        owner.loadFirstPage();
    }

    private MailboxScreen owner;
}
