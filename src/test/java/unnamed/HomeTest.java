/*
 * Checks alice's home timeline against the stub: row contents and order, paging past the last row,
 * reload from the right soft key, the fetch task that puts newer statuses on top, each menu entry,
 * clearing the password and exiting. The tests run in name order and build on each other. b and c
 * post to the stub, so c expects 20 + 2 rows. f ends the app, so it must run last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The home timeline: rows, paging, 刷新, the new-status timer and the menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeTest extends AppHarness {

    static HomePage home;

    @BeforeClass
    public static void start() throws Exception {
        home = startLoggedIn("alice");
    }

    /** Posts a status as the user; answers its id. */
    static String postStatus(String user, String text) throws Exception {
        // The reply is expected to start with {"id":<digits>, and the regex keeps only those
        // digits; for example, {"id":42,... gives "42". A reply in any other shape comes back
        // whole.
        String json = post(user, "/statuses/update.json", "status=" + URLEncoder.encode(text, "UTF-8"));
        return json.replaceFirst("^\\{\"id\":(\\d+),.*$", "$1");
    }

    static Vector<?> rows() {
        // Returns home's own item vector, so each call sees the rows as they are at that moment.
        return ((ScrollableScreen) home).items;
    }

    static ContactItem row(int i) {
        return (ContactItem) rows().elementAt(i);
    }

    @Test
    public void aListsTheTimelineNewestFirstWithAuthorAndTimeAndPagesOnDown() throws Exception {
        waitUntil("page 1", () -> rows().size() == 20);
        assertEquals("1034", row(0).itemId);
        assertEquals("frank", row(0).nickname);
        assertEquals("12-17 16:45", field(row(0), LabeledItem.class, "value"));
        assertEquals("Coffee time ☕", new String((char[]) field(field(row(0), LabeledItem.class, "text"), WrappedText.class, "chars")));
        // Ids are compared as numbers, so every row must be strictly older than the row above it.
        for (int i = 1; i < 20; i++) assertTrue(Long.parseLong(row(i - 1).itemId) > Long.parseLong(row(i).itemId));
        // Nineteen presses reach index 19, the last row; the next press asks for page 2.
        for (int i = 0; i < 19; i++) key(BaseCanvas.keyDown);
        assertEquals(19, home.getSelectedIndex());
        key(BaseCanvas.keyDown);
        // Page 2 adds 31 - 20 = 11 rows, from 1012 at index 20 down to 1001 at index 30.
        waitUntil("page 2", () -> rows().size() == 31);
        assertEquals("1012", row(20).itemId);
        assertEquals("1001", row(30).itemId);
    }

    @Test
    public void bReloadShowsAStatusPostedMeanwhile() throws Exception {
        String id = postStatus("bob", "刷新试试");
        // The right soft key on home reloads page 1 and drops page 2. The count therefore returns
        // to 20, with bob's new status on top and the selection back at 0.
        key(BaseCanvas.keyRightSoft);
        waitUntil("the reload", () -> rows().size() == 20 && id.equals(row(0).itemId));
        assertEquals("bob", row(0).nickname);
        assertEquals(0, home.getSelectedIndex());
    }

    @Test
    public void cTheTimerPutsNewerStatusesOnTop() throws Exception {
        String first = postStatus("carol", "one");
        String second = postStatus("bob", "two");
        // Moving off row 0 shows that the fetch resets the selection to 0 when it puts new rows on
        // top.
        home.scrollToItem(5);
        new FetchMessagesTask(home).run();
        assertEquals(second, row(0).itemId);
        assertEquals(first, row(1).itemId);
        assertEquals(0, home.getSelectedIndex());
        // A second run finds nothing new. The 20 rows from b's reload plus these two make 22, both
        // in the screen's rows and in HomePage's own list.
        new FetchMessagesTask(home).run();
        assertEquals(22, rows().size());
        assertEquals(22, HomePage.getItems(home).size());
    }

    @Test
    public void dEveryMenuEntryOpensWhatItNames() throws Exception {
        // The last row's author is the one the reply and private-message entries must address.
        home.scrollToItem(rows().size() - 1);
        String author = row(rows().size() - 1).nickname;
        // Each entry is {menu, sub-entry, expected screen}. A lone character stands for a key
        // press: here '2', which opens a new status just as entry 0 does.
        Object[][] entries = {
            {0, -1, NewMessageForm.class}, {1, -1, NewMessageForm.class},
            {2, 0, ProfileScreen.class}, {2, 1, ComposeScreen.class},
            {3, 0, MySpaceScreen.class}, {3, 1, ReplyScreen.class}, {3, 2, MailboxScreen.class},
            {3, 3, FriendsScreen.class}, {3, 4, FollowersScreen.class}, {4, 1, HelpScreen.class}, {'2'}};
        for (Object[] e : entries) {
            if (e.length == 1) key((Character) e[0]); else menu((Integer) e[0], (Integer) e[1]);
            Class<?> type = e.length == 1 ? NewMessageForm.class : (Class<?>) e[2];
            if (type == NewMessageForm.class || type == ComposeScreen.class) {
                TextBox box = waitFor(TextBox.class);
                Stack<?> stack = (Stack<?>) field(null, ScreenManager.class, "stack");
                // The text box is pushed on top of the screen that owns it, so the owner is second
                // from the top.
                Object screen = stack.elementAt(stack.size() - 2);
                assertEquals(type, screen.getClass());
                // Only entry 1 starts its text with @author and a space; the other entries start
                // empty.
                assertEquals(e[0].equals(1) ? "@" + author + " " : "", box.getString());
                if (type == ComposeScreen.class) assertEquals(author, ComposeScreen.getRecipient((ComposeScreen) screen));
                textBox("", false);
            } else {
                waitFor(type);
                // The help screen closes with the left soft key; the other screens close with the
                // right.
                key(type == HelpScreen.class ? BaseCanvas.keyLeftSoft : BaseCanvas.keyRightSoft);
            }
            waitUntil("home again", () -> current() == home);
        }
    }

    @Test
    public void eClearPasswordThenTheNextStartAsksForIt() throws Exception {
        // Clearing the saved password leaves the home page open. Only the next start shows the
        // change, by asking to log in.
        menu(4, 0);
        assertEquals(home, current());
        restart();
        LoginPage page = waitFor(LoginPage.class);
        logIn(page, "alice", "secret", true);
        waitFor(HomePage.class);
    }

    @Test
    public void fTheExitEntryEndsTheApp() throws Exception {
        // The running MIDlet is captured first, because exit shows up as that MIDlet being
        // replaced.
        Object app = MIDletBridge.getCurrentMIDlet();
        menu(5);
        waitUntil("the exit", () -> MIDletBridge.getCurrentMIDlet() != app);
    }
}
