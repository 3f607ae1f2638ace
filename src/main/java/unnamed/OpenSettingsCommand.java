package unnamed;

final class OpenSettingsCommand extends MenuAction
{

    OpenSettingsCommand(MailboxScreen privatebox, String s)
    {
        super(s);
    }

    /**
     * Pushes a new OutboxScreen on each run; the constructor arguments are not stored.
     */
    public final void execute()
    {
        ScreenManager.push(new OutboxScreen());
    }
}
