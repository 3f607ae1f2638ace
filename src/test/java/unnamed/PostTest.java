/*
 * Posts statuses as alice from the new-status form and an @reply from the home page. It then reads
 * the stub's timelines to confirm what was or was not sent. The test order is not fixed, so each
 * test starts from the home page and ends by returning there. The first test also paints the form
 * off screen and checks its input field for dark pixels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.stream.IntStream;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

/** Issue 8: posting a status from 发新消息 and an @reply from the home page's 回复. */
public class PostTest extends AppHarness {

    static HomePage home;

    @BeforeClass
    public static void start() throws Exception {
        home = startLoggedIn("alice");
        // The first page must be loaded so that the reply test can find one of bob's rows.
        waitUntil("the first page", () -> HomePage.getItems(home).size() == 20);
    }

    /** The newest status of the user's own timeline in the stub, as id and text. */
    static String[] newest(String user) throws Exception {
        // Takes element 0 of the user's own timeline, which is the newest as the stub lists them.
        JsonObject s = new JsonArray(api(user, "/statuses/user_timeline.json?id=" + user)).getJsonObject(0);
        return new String[] {s.getString("id"), s.getString("text")};
    }

    static ContactItem row(int i) {
        // Any runtime error, such as an index past the end during a reload, gives null, so polling
        // conditions can simply test for null.
        try {
            return (ContactItem) ((ScrollableScreen) home).items.elementAt(i);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Test
    public void postedStatusShowsInStubAndAtTopAfterRefresh() throws Exception {
        key('2');
        textBox("手机上发的第一条", true);
        NewMessageForm form = waitFor(NewMessageForm.class);
        TextInputField field = NewMessageForm.getInput(form);
        // Paints the form into an off-screen image the size of the screen. Only the input field's
        // band is read: screen width times field height pixels, starting at itemY.
        Image shot = Image.createImage(BaseCanvas.width, BaseCanvas.height);
        form.paint(shot.getGraphics());
        int[] rgb = new int[BaseCanvas.width * field.height];
        shot.getRGB(rgb, 0, BaseCanvas.width, 0, field.itemY, BaseCanvas.width, field.height);
        // A pixel counts as dark when its red, green and blue are each below 0x80; for example,
        // 0x202020 counts but 0x808080 does not. More than 20 dark pixels mean the text shows.
        assertTrue("the typed text stands black in the field", IntStream.of(rgb).filter(p -> (p >> 16 & 0xFF) < 0x80 && (p >> 8 & 0xFF) < 0x80 && (p & 0xFF) < 0x80).count() > 20);
        key(BaseCanvas.keyLeftSoft);
        waitUntil("the post", () -> current() == home);
        String[] posted = newest("alice");
        assertEquals("手机上发的第一条", posted[1]);

        // The right soft key reloads home, which brings the new status to row 0.
        key(BaseCanvas.keyRightSoft);
        waitUntil("the new status at the top", () -> row(0) != null && posted[0].equals(row(0).itemId));
        assertEquals("alice", row(0).userId);
    }

    @Test
    public void atReplyCarriesTheNameAndReachesTheirReplies() throws Exception {
        int i = 0;
        // bob must have a row among the loaded ones.
        while (!"bob".equals(row(i).userId)) {
            i++;
        }
        home.scrollToItem(i);
        // The left soft key opens the menu. The second entry replies and prefills @bob and a
        // space.
        key(BaseCanvas.keyLeftSoft);
        key(BaseCanvas.keyDown);
        key(BaseCanvas.keySelect);
        TextBox box = waitFor(TextBox.class);
        assertEquals("@bob ", box.getString());
        textBox(box.getString() + "周末见", true);
        key(BaseCanvas.keyLeftSoft);
        waitUntil("the reply", () -> current() == home);
        // bob's replies are listed newest first, so index 0 is this reply.
        JsonObject reply = new JsonArray(api("bob", "/statuses/replies.json")).getJsonObject(0);
        assertEquals("@bob 周末见", reply.getString("text"));
        assertEquals("alice", reply.getJsonObject("user").getString("id"));
    }

    @Test
    public void emptySendShowsThePromptAndSendsNothing() throws Exception {
        String before = newest("alice")[0];
        key('2');
        textBox("   ", true);
        NewMessageForm form = waitFor(NewMessageForm.class);
        key(BaseCanvas.keyLeftSoft);
        assertEquals("输入不能为空", form.banner);
        // The pause lets any send reach the stub before the newest id is compared.
        Thread.sleep(500);
        assertSame(form, current());
        assertEquals(before, newest("alice")[0]);
        key(BaseCanvas.keyRightSoft);
    }

    @Test
    public void backLeavesWithoutSending() throws Exception {
        // Another test may have just left a screen, so home must be current before the id is
        // taken.
        waitUntil("the home page", () -> current() == home);
        String before = newest("alice")[0];
        key('2');
        textBox("不要发出去", true);
        waitFor(NewMessageForm.class);
        key(BaseCanvas.keyRightSoft);
        assertSame(home, current());
        Thread.sleep(500);
        assertEquals(before, newest("alice")[0]);
    }
}
