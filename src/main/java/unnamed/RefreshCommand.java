package unnamed;

/**
 * Refresh action; the work is delegated to OutboxScreen.reload.
 */
final class RefreshCommand extends MenuAction {
    private OutboxScreen owner;

    RefreshCommand(OutboxScreen mailboxscreen2, String string) {
        super(string);
        this.owner = mailboxscreen2;
    }

    public final void execute() {
    	OutboxScreen.reload(owner);
    }
}
