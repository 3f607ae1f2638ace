/*
 * Menu action that shuts the application down: it asks the app's MIDlet to destroy itself, then
 * notifies the platform.
 */
package unnamed;

import com.lanmelix.app.LanmeLix;

import javax.microedition.midlet.MIDletStateChangeException;

final class MenuQuitCommand extends MenuAction {

	MenuQuitCommand(ExitMenuCommand exitCommand, String label) {
		super(label);
	}

	public final void execute() {
		LanmeLix midlet = (LanmeLix) ScreenManager.getMidlet();
		// A state-change exception is ignored, so notifyDestroyed runs either way.
		try {
			midlet.destroyApp(false);
		} catch (MIDletStateChangeException ex) {
			// We are leaving
		}
		midlet.notifyDestroyed();
	}

}
