/*
 * Dialog action that hands the update URL to the platform and then shuts the MIDlet down; if any
 * step throws, the error is logged and the application keeps running.
 */
package com.lanmelix.app;

import unnamed.MenuAction;

final class OpenUrlCommand extends MenuAction {
	
	private LanmeLix app;
	private final String url;
	
	OpenUrlCommand(LanmeLix app, String title, String url) {
		super(title);
		this.app = app;
		this.url = url;
	}

	public final void execute() {
		try {
			app.platformRequest(url);
			app.destroyApp(false);
			app.notifyDestroyed();
		} catch (Exception ex) {
			LanmeLix.getLog().log(ex.toString());
		}
	}
}
