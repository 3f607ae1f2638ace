/*
 * A TimerTask that moves a screen's scroll offset by a fixed step on each run; once the step count
 * runs out, it sets the end offset, cancels its timer and repaints.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 滚动动画: 每次移动 step 像素, 走完 steps 步后停在 end
 */
final class ScrollItemTask extends TimerTask {
	private ScrollableScreen screen;
	private int offset;
	private int steps;
	private int step;
	private Timer timer;
	private int end;

	ScrollItemTask(ScrollableScreen screen, int start, int steps, int step, Timer timer, int end) {
		this.screen = screen;
		this.offset = start;
		this.steps = steps;
		this.step = step;
		this.timer = timer;
		this.end = end;
	}

	public final void run() {
		if (steps > 0) {
			steps--;
			offset += step;
			screen.setScrollOffset(offset);
		} else {
			// The last run sets end exactly, so rounding in step leaves no drift; with steps 3,
			// the fourth run lands here.
			screen.setScrollOffset(end);
			timer.cancel();
		}
		screen.repaint();
	}
}
