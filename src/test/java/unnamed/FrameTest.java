/*
 * End-to-end tests of the list screen frame run against the stub as user zoe and share one home
 * page logged in once for the class. Each test drives the real key handling and, where it leaves
 * the home page, waits to be back on it so the next test starts there. Item positions are read
 * after painting into an image, and live timer threads are counted to see that screens left behind
 * stop theirs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The list screen frame: scrolling with the selection, menu levels, the empty-data hint. */
public class FrameTest extends AppHarness {

    static HomePage home;

    @BeforeClass
    public static void start() throws Exception {
        home = startLoggedIn("zoe");
        // Waits for zoe's four statuses from the stub to load and for the loading banner to clear.
        waitUntil("zoe's four statuses", () -> ((ScrollableScreen) home).items.size() == 4 && home.banner == null);
    }

    /** Paints the screen into an image, as the device does, and returns that image. */
    static Image paint(ScrollableScreen screen) {
        Image image = Image.createImage(BaseCanvas.width, BaseCanvas.height);
        screen.paint(image.getGraphics());
        return image;
    }

    @Test
    public void selectionMovesAndTheViewFollowsIt() throws Exception {
        for (int i = 0; i < 3; i++) {
            key(BaseCanvas.keyDown);
        }
        assertEquals(3, home.getSelectedIndex());
        // The pause lets any timed scrolling settle before item positions are read.
        Thread.sleep(1000);
        paint(home);
        ListItem last = home.getSelectedItem();
        assertTrue(last.itemY >= home.headerHeight);
        assertTrue(last.itemY + last.getHeight() <= BaseCanvas.height - home.footerHeight);

        // Four presses from index 3: the last, already at the top, leaves the selection at 0.
        for (int i = 0; i < 4; i++) {
            key(BaseCanvas.keyUp);
        }
        assertEquals(0, home.getSelectedIndex());
        Thread.sleep(1000);
        paint(home);
        // The first item sits right under the header, so the view scrolled fully back.
        assertEquals(home.headerHeight, home.getSelectedItem().itemY);
    }

    @Test
    public void backClosesOneMenuLevelAtATime() throws Exception {
        key(BaseCanvas.keyLeftSoft);
        for (int i = 0; i < 3; i++) {
            key(BaseCanvas.keyDown);
        }
        key(BaseCanvas.keyRight);
        // Right opened the fourth entry's submenu; the right soft key closes only that level, so
        // the main menu stays on that entry and one more down reaches the fifth, the path menu(4,
        // 1) takes to HelpScreen.
        key(BaseCanvas.keyRightSoft);
        key(BaseCanvas.keyDown);
        key(BaseCanvas.keySelect);
        key(BaseCanvas.keyDown);
        key(BaseCanvas.keySelect);
        waitFor(HelpScreen.class);
        // Left soft leaves the help screen for the home page.
        key(BaseCanvas.keyLeftSoft);
        waitUntil("the home page", () -> current() == home);
    }

    /**
     * Counts live threads with the names java.util.Timer gives its threads by default.
     */
    static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void aScreenLeftBehindKeepsNoClockTimer() throws Exception {
        long before = timerThreads();
        for (int i = 0; i < 3; i++) {
            menu(4, 1);
            waitFor(HelpScreen.class);
            key(BaseCanvas.keyLeftSoft);
            waitUntil("the home page", () -> current() == home);
        }
        // Waiting for the count to drop back to where it started shows that no help screen's timer
        // outlives its screen.
        waitUntil("the help screens' timers to end", () -> timerThreads() <= before);
    }

    @Test
    public void emptyListShowsTheNoDataHint() throws Exception {
        key(BaseCanvas.keyLeftSoft);
        for (int i = 0; i < 3; i++) {
            key(BaseCanvas.keyDown);
        }
        key(BaseCanvas.keySelect);
        // From the submenu, the fifth entry opens the followers list, which is empty for zoe.
        for (int i = 0; i < 4; i++) {
            key(BaseCanvas.keyDown);
        }
        key(BaseCanvas.keySelect);
        FollowersScreen followers = waitFor(FollowersScreen.class);
        Thread.sleep(1000);
        assertNull(followers.banner);
        int[] centre = new int[1];
        // Reads one pixel a little above the screen centre, where the hint is drawn; its colour is
        // compared without the alpha byte.
        paint(followers).getRGB(centre, 0, 1, BaseCanvas.width / 2, BaseCanvas.height / 2 - 10, 1, 1);
        assertEquals(0xfee497, centre[0] & 0xffffff);
        // The right soft key is this screen's back command.
        key(BaseCanvas.keyRightSoft);
        waitUntil("the home page", () -> current() == home);
    }
}
