/*
 * Covers alice's own space, another user's space, the list of replies to her, and the view entries
 * of those screens, checking ids against the stub's JSON. The test order is not fixed, so before
 * each test backHome presses the right soft key until home is current and waits for it to finish
 * loading. Ids come from statusIds, a regex over the raw JSON, and are compared in order with each
 * screen's own id list.
 */
package unnamed;

import static org.junit.Assert.*;

import java.net.URLEncoder;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** My space, another user's space, replies to me, and the 查看 entries of these screens. */
public class SpacesTest extends AppHarness {

    static HomePage home;

    @BeforeClass
    public static void start() throws Exception {
        home = startLoggedIn("alice");
    }

    @Before
    public void backHome() throws Exception {
        // Each right soft press closes one screen, so this unwinds whatever the previous test left
        // open.
        while (current() != home) {
            key(BaseCanvas.keyRightSoft);
        }
        // Home must have rows and no banner before the test starts.
        waitUntil("the home page", () -> HomePage.getItems(home).size() > 0 && home.banner == null);
    }

    @Test
    public void mySpaceListsMyStatusesAndDeletesOne() throws Exception {
        menu(3, 0);
        MySpaceScreen my = waitFor(MySpaceScreen.class);
        // The screen's own id vector, read live; the wait lasts until it matches the stub, in
        // order.
        Vector<?> ids = MySpaceScreen.getLoadedItems(my);
        Vector<String> mine = statusIds(api("alice", "/statuses/user_timeline.json?id=alice"));
        waitUntil("my statuses", () -> ids.equals(mine));
        assertTrue(ids.contains("1027"));
        my.scrollToItem(ids.indexOf("1027"));
        menu(2);
        assertEquals("确定删除消息?", ((Vector<?>) field(my.dialog, MessageDialog.class, "lines")).elementAt(0));
        // The right soft key cancels: the dialog closes and 1027 stays.
        key(BaseCanvas.keyRightSoft);
        assertNull(my.dialog);
        assertTrue(ids.contains("1027"));

        menu(2);
        key(BaseCanvas.keyLeftSoft);
        // The id list and the rows must shrink together.
        waitUntil("the row gone", () -> !ids.contains("1027") && my.items.size() == ids.size());
        assertFalse(statusIds(api("alice", "/statuses/user_timeline.json?id=alice")).contains("1027"));

        key(BaseCanvas.keyRightSoft);
        assertSame(home, current());
        // The stub's first page after the delete. Reloading home with the right soft key must give
        // exactly these ids.
        Vector<String> timeline = statusIds(api("alice", "/statuses/friends_timeline.json?page=1&count=20"));
        key(BaseCanvas.keyRightSoft);
        waitUntil("the home page without it", () -> HomePage.getItems(home).equals(timeline));
    }

    @Test
    public void othersSpaceShowsTheirCardAndStatusesAndReachesThem() throws Exception {
        pick(home, "bob");
        menu(2, 0);
        ProfileScreen p = waitFor(ProfileScreen.class);
        waitUntil("bob's statuses", () -> ProfileScreen.getItems(p).size() > 0 && p.banner == null);
        // The header's text, read by reflection, names whose space this is.
        assertEquals("bob的空间", field(field(p, ScrollableScreen.class, "header"), ImageTextItem.class, "text"));
        assertEquals(statusIds(api("alice", "/statuses/user_timeline.json?id=bob")), ProfileScreen.getItems(p));
        // Row 0 is the user card, carrying a 24-pixel-wide avatar, the name and the location.
        UserCard card = (UserCard) p.items.elementAt(0);
        assertEquals(24, ((Image) field(card, UserCard.class, "avatar")).getWidth());
        assertEquals("bob", field(card, UserCard.class, "userName"));
        assertEquals("北京", field(card, UserCard.class, "origin"));

        // In a profile, entry 2, sub-entry 0 replies, prefilled with @bob and a space; sub-entry 1
        // sends a private message.
        menu(2, 0);
        assertEquals("@bob ", waitFor(TextBox.class).getString());
        textBox("@bob see you at seven", true);
        key(BaseCanvas.keyLeftSoft);
        waitUntil("the reply posted", () -> current() == p);
        assertTrue(api("bob", "/statuses/replies.json").contains("see you at seven"));

        menu(2, 1);
        textBox("a private word for bob", true);
        // After the text box, the compose screen is current, with bob as recipient.
        assertEquals("bob", ComposeScreen.getRecipient((ComposeScreen) current()));
        key(BaseCanvas.keyLeftSoft);
        waitUntil("the message sent", () -> current() == p);
        assertTrue(api("bob", "/direct_messages/inbox.json").contains("a private word for bob"));
    }

    @Test
    public void repliesListMentionsAndShowANewOneOnRefresh() throws Exception {
        menu(3, 1);
        ReplyScreen r = waitFor(ReplyScreen.class);
        Vector<?> ids = ReplyScreen.getItems(r);
        Vector<String> mentions = statusIds(api("alice", "/statuses/replies.json"));
        waitUntil("the mentions", () -> ids.equals(mentions));
        assertTrue(ids.contains("1033"));

        // The stub answers the post with the new status, so the first id that statusIds finds is
        // its id.
        String id = statusIds(post("eve", "/statuses/update.json", "status=" + URLEncoder.encode("@alice 新的回复", "UTF-8"))).get(0);
        // Entry 0 refreshes the replies, which must put eve's mention first.
        menu(0);
        waitUntil("the new mention", () -> ids.indexOf(id) == 0);
        assertEquals("eve", ((ContactItem) r.items.elementAt(0)).userId);
    }

    @Test
    public void everyViewEntryOpensWhatItNames() throws Exception {
        // Sub-entries 0 to 3 of the view menu. Each screen lists the others but not itself, so my
        // space's menu starts with replies and the replies menu starts with my space.
        Class<?>[] fromMySpace = {ReplyScreen.class, FriendsScreen.class, FollowersScreen.class, MailboxScreen.class};
        Class<?>[] fromReplies = {MySpaceScreen.class, FriendsScreen.class, FollowersScreen.class, MailboxScreen.class};
        for (int i = 0; i < 4; i++) {
            menu(3, 0);
            ScrollableScreen my = waitFor(MySpaceScreen.class);
            menu(3, i);
            waitFor(fromMySpace[i]);
            // Closing the opened screen must return to the screen that opened it; one more press
            // returns to home.
            key(BaseCanvas.keyRightSoft);
            assertSame(my, current());
            key(BaseCanvas.keyRightSoft);
            menu(3, 1);
            ScrollableScreen r = waitFor(ReplyScreen.class);
            menu(3, i);
            waitFor(fromReplies[i]);
            key(BaseCanvas.keyRightSoft);
            assertSame(r, current());
            key(BaseCanvas.keyRightSoft);
            assertSame(home, current());
        }
    }

    @Test
    public void ownRowOpensMySpaceAndANullLocationShowsEmpty() throws Exception {
        // One of alice's own rows opens her space instead of a profile.
        pick(home, "alice");
        menu(2, 0);
        waitFor(MySpaceScreen.class);
        key(BaseCanvas.keyRightSoft);

        pick(home, "carol");
        menu(2, 0);
        ProfileScreen p = waitFor(ProfileScreen.class);
        waitUntil("carol's card", () -> p.items.size() > 0 && p.banner == null);
        assertEquals("carol", field(p.items.elementAt(0), UserCard.class, "userName"));
        // carol's card shows an empty origin.
        assertEquals("", field(p.items.elementAt(0), UserCard.class, "origin"));
    }

    /**
     * Scrolls to the first row whose author matches. Every row must be a ContactItem, and no match
     * fails the test.
     */
    static void pick(ScrollableScreen s, String userId) {
        for (int i = 0; i < s.items.size(); i++) {
            if (userId.equals(((ContactItem) s.items.elementAt(i)).userId)) {
                s.scrollToItem(i);
                return;
            }
        }
        throw new AssertionError("no row of " + userId);
    }

    static Vector<String> statusIds(String json) {
        Vector<String> ids = new Vector<>();
        // Takes each unquoted numeric id that is followed directly by "text", in JSON order. Only
        // objects whose id comes just before text count.
        Matcher m = Pattern.compile("\\{\"id\":(\\d+),\"text\"").matcher(json);
        while (m.find()) ids.add(m.group(1));
        return ids;
    }

}
