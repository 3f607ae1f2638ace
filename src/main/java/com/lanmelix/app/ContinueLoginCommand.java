/*
 * Menu action used as the Cancel choice of the update dialog: it skips the update and goes on with
 * the normal login from the splash screen.
 */
package com.lanmelix.app;

import unnamed.MenuAction;
import unnamed.SplashScreen;

final class ContinueLoginCommand extends MenuAction {

	private LanmeLix app;
	private final SplashScreen screen;

	ContinueLoginCommand(LanmeLix app, String title, SplashScreen screen) {
		super(title);
		this.app = app;
		this.screen = screen;
	}

	public final void execute() {
		LanmeLix.loginThenShow(app, screen);
	}
}
