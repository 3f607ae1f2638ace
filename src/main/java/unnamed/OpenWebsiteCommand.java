/*
 * Opens a fixed WAP address through ScreenManager.openUrl; the login page argument is not stored.
 */
package unnamed;

final class OpenWebsiteCommand extends MenuAction
{

    OpenWebsiteCommand(LoginPage loginpage, String s)
    {
        super(s);
    }

    public final void execute()
    {
        ScreenManager.openUrl("http://wap.microblog.example");
    }
}
