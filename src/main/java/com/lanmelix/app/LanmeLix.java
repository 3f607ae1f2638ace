/*
 * MIDlet entry point: startApp sets up ScreenManager, shows a splash screen and then signs the
 * user in. On about one launch in five it first asks the server for the latest version. If the
 * server reports a newer one, a dialog appears: OK opens the download URL, and Cancel resumes
 * login through loginThenShow. login sends the user to the login page when no saved credentials
 * exist or verification fails; otherwise it clears the screens and shows the home page.
 */
package com.lanmelix.app;

import java.io.IOException;
import java.util.Random;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AccountStore;
import unnamed.LanmelixClient;
import unnamed.HomePage;
import unnamed.LoginPage;
import unnamed.Logger;
import unnamed.MessageDialog;
import unnamed.ScreenManager;
import unnamed.SplashScreen;
import unnamed.VersionInfo;

public class LanmeLix extends MIDlet {

	private static Logger log = Logger.getLogger(LanmeLix.class);

	protected void startApp() {
		ScreenManager.init(this);

		SplashScreen splash = new SplashScreen("/logo.png");
		ScreenManager.push(splash);
		// nextInt can be negative, but % keeps the sign, so the result is 0 only for multiples of
		// 5, which is about one launch in five.
		boolean doUpdateCheck = new Random().nextInt() % 5 == 0;
		if (!doUpdateCheck) {
			login(splash);
		} else {
			splash.setBanner("启动中...");
			VersionInfo vi = null;
			try {
				vi = LanmelixClient.create().checkVersion();
			} catch (IOException ex) {
			}
			splash.clearBanner();

			// A failed request leaves vi null, which falls through to a normal login.
			if (vi != null) {
				String current = this.getAppProperty("MIDlet-Version");
				String newer = vi.version;
				if (isNewer(newer, current)) {
					MessageDialog dlg = new MessageDialog(vi.message);
					dlg.okCommand = new OpenUrlCommand(this, "确定", vi.url);
					dlg.cancelCommand = new ContinueLoginCommand(this, "取消", splash);
					splash.setDialog(dlg);
				} else {
					login(splash);
				}
			} else {
				login(splash);
			}
		}
	}

	/**
	 * Compares dotted versions part by part as whole numbers, a missing part counting as 0, so
	 * "1.3" is newer than "1.2", "1.10" than "1.9" and "1.0.1" than "1.0".
	 */
	private static boolean isNewer(String newer, String current) {
		int n = 0;
		int c = 0;
		// Example: "1.10" against "1.9" gives 1 = 1, then 10 > 9, so true. Once one string runs
		// out, its index passes its length, indexOf returns -1 and the part reads as 0.
		while (n < newer.length() || c < current.length()) {
			int nEnd = newer.indexOf('.', n);
			int cEnd = current.indexOf('.', c);
			if (nEnd < 0) {
				nEnd = newer.length();
			}
			if (cEnd < 0) {
				cEnd = current.length();
			}
			// Each part must parse as an int; Integer.parseInt throws NumberFormatException
			// otherwise.
			int a = n < nEnd ? Integer.parseInt(newer.substring(n, nEnd)) : 0;
			int b = c < cEnd ? Integer.parseInt(current.substring(c, cEnd)) : 0;
			if (a != b) {
				return a > b;
			}
			n = nEnd + 1;
			c = cEnd + 1;
		}
		return false;
	}

	private static void login(SplashScreen splash) {
		AccountStore.load();
		// Automatic login is tried only when both a stored name and a stored password exist.
		if (AccountStore.getUserName() == null || AccountStore.getPassword() == null) {
			ScreenManager.push(new LoginPage());
		} else {
			splash.setBanner("正在登录...");
			boolean success = false;
			// False when the request itself failed: the network error screen tells of that, not
			// the login page.
			boolean answered = true;
			try {
				success = LanmelixClient.create().verifyCredentials();
			} catch (IOException ex) {
				log.log(ex.toString());
				answered = false;
			}
			if (success) {
				ScreenManager.clear();
				ScreenManager.push(HomePage.getInstance());
				splash.clearBanner();
			} else {
				LoginPage loginPage = new LoginPage();
				if (answered) {
					loginPage.setBanner("错误的用户名或密码");
				}
				ScreenManager.push(loginPage);
				splash.clearBanner();
			}
		}
	}

	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	}

	static Logger getLog() {
		return log;
	}

	static void loginThenShow(
			LanmeLix that,
			SplashScreen splash) {
		login(splash);
	}

	protected void pauseApp() {
	}
}
