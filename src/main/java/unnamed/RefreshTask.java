/*
 * A TimerTask whose each run only repaints its screen, so the timer's schedule sets the rate.
 */
package unnamed;

import java.util.TimerTask;

/**
 * 定时重绘屏幕, 让时钟走动
 */
final class RefreshTask extends TimerTask {
	private ScrollableScreen screen;

	RefreshTask(ScrollableScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		screen.repaint();
	}
}
