package unnamed;

/**
 * Refresh action; the work is delegated to OutboxScreen.reload.
 */
final class RefreshCommand extends MenuAction {
    private OutboxScreen owner;

    RefreshCommand(OutboxScreen outboxScreen, String string) {
        super(string);
        this.owner = outboxScreen;
    }

    public final void execute() {
    	OutboxScreen.reload(owner);
    }
}
