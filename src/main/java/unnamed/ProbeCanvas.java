/*
 * A Canvas that paints nothing; full-screen mode is set at construction, before anything reads its
 * size.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 只用于读取屏幕大小和按键名称的画布, 从不显示; 与各屏幕一样是全屏的
 */
final class ProbeCanvas extends Canvas {

	ProbeCanvas() {
		setFullScreenMode(true);
	}

	protected void paint(Graphics g) {
	}
}
