package unnamed;

/**
 * Refresh action; the work is delegated to refreshOnShow on the owning screen.
 */
final class RefreshCommand extends MenuAction {
    private MailboxScreen2 owner;

    RefreshCommand(MailboxScreen2 mailboxscreen2, String string) {
        super(string);
        this.owner = mailboxscreen2;
    }

    public final void execute() {
    	MailboxScreen2.reload(owner);
    }
}
