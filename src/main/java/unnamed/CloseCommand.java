/*
 * Closes the network error screen by popping the top screen; only the title is kept.
 */
package unnamed;

final class CloseCommand extends MenuAction
{

    CloseCommand(NetworkErrorScreen neterrorscreen, String s)
    {
        super(s);
    }

    public final void execute()
    {
        ScreenManager.pop();
    }
}
