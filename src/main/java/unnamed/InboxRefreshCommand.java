/*
 * Reloads the mailbox from its first page through MailboxScreen.loadFirstPage when chosen.
 */
package unnamed;

final class InboxRefreshCommand extends MenuAction
{

    InboxRefreshCommand(MailboxScreen privatebox, String s)
    {
        super(s);
        owner = privatebox;
    }

    public final void execute()
    {
        owner.loadFirstPage();
    }

    private MailboxScreen owner;
}
