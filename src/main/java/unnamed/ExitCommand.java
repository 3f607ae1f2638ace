/*
 * A menu action that closes the application: it calls the MIDlet's destroyApp, ignores a
 * state-change refusal and then tells the platform it is destroyed.
 */
package unnamed;

import com.lanmelix.app.LanmeLix;

import javax.microedition.midlet.MIDletStateChangeException;

final class ExitCommand extends MenuAction
{
  ExitCommand(BlockedAccessScreen screen, String label)
  {
    super(label);
  }
  
  public final void execute() {
    LanmeLix app = (LanmeLix)ScreenManager.getMidlet();
    try {
      app.destroyApp(false);
    } catch (MIDletStateChangeException e) {}
    app.notifyDestroyed();
  }
}
