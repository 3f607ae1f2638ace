/*
 * Shuts the application down by calling destroyApp on the running MIDlet and then notifyDestroyed.
 */
package unnamed;

import com.lanmelix.app.LanmeLix;

import javax.microedition.midlet.MIDletStateChangeException;

final class ExitAppCommand extends MenuAction
{

    ExitAppCommand(NetworkErrorScreen neterrorscreen, String s)
    {
        super(s);
    }

    public final void execute()
    {
        LanmeLix lanmelix = (LanmeLix) ScreenManager.getMidlet();
        try
        {
            lanmelix.destroyApp(false);
        }
        catch(MIDletStateChangeException midletstatechangeexception) { }
        // A MIDletStateChangeException from destroyApp is ignored, so this call runs either way.
        lanmelix.notifyDestroyed();
    }
}
