/*
 * Menu action that exits: it fetches the MIDlet registered with ScreenManager, calls destroyApp,
 * then notifyDestroyed.
 */
package unnamed;

import com.lanmelix.app.LanmeLix;

import javax.microedition.midlet.MIDletStateChangeException;

final class QuitCommand extends MenuAction {

	QuitCommand(SplashScreen splash, String title) {
		super(title);
	}

	public final void execute() {
		LanmeLix midlet = (LanmeLix) ScreenManager.getMidlet();
		try {
			midlet.destroyApp(false);
		} catch (MIDletStateChangeException ex) {
		}
		// Runs even when destroyApp throws, so the exit still happens.
		midlet.notifyDestroyed();
	}
}
