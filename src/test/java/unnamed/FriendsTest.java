/*
 * Drives the running app as alice through the friends list, the followers list and the
 * new-followers screen, and checks each step against the stub's own friends JSON. The tests run in
 * name order and share the stub's state: b removes xavier as a friend, d makes dave a friend to
 * bring the count back to 20, and e has zoe follow alice. Each test waits for the home page in
 * open and ends with back, so the next test finds home current.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** 我的好友, 我的关注者 and the new-follower screen, against alice's friends and followers in the stub. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendsTest extends AppHarness {

    /**
     * Set once in start; open and back compare it by identity to know when the home page is
     * current.
     */
    static HomePage home;

    @BeforeClass
    public static void start() throws Exception {
        home = startLoggedIn("alice");
    }

    /**
     * Raw JSON of alice's first 200 friends. The tests search it for a quoted screen name such as
     * "dave", so a longer name that only contains it does not match.
     */
    static String friendsInStub() throws Exception {
        return api("alice", "/statuses/friends.json?page=1&count=200");
    }

    static String name(ScrollableScreen s, int i) {
        return ((UserItem) s.items.elementAt(i)).screenName;
    }

    /**
     * Needs home current first, because the menu entry is picked from the home page. It then waits
     * for the screen and for exactly rows rows; for example, open(3, FriendsScreen.class, 20)
     * waits for a full first page of friends.
     */
    static <T extends ScrollableScreen> T open(int sub, Class<T> type, int rows) throws Exception {
        waitUntil("home", () -> current() == home);
        menu(3, sub);
        T s = waitFor(type);
        waitUntil(rows + " rows", () -> s.items.size() == rows);
        return s;
    }

    static void back() throws Exception {
        key(BaseCanvas.keyRightSoft);
        waitUntil("home", () -> current() == home);
    }

    @Test
    public void aFriendsListsTwoPages() throws Exception {
        FriendsScreen s = open(3, FriendsScreen.class, 20);
        assertEquals("yvonne", name(s, 0));
        // Nineteen presses move the selection from row 0 to row 19, the last row of page 1, so the
        // next press runs past the end.
        for (int i = 0; i < 19; i++) key(BaseCanvas.keyDown);
        // page 2 fails to load; the next press asks for it again
        keyOffline(BaseCanvas.keyDown);
        waitUntil("the failed load to end", () -> FriendsScreen.isLoadable(s));
        // The left soft key leaves the failed-load screen and returns to the friends list, which
        // still has 20 rows.
        key(BaseCanvas.keyLeftSoft);
        waitUntil("the friends", () -> current() == s);
        key(BaseCanvas.keyDown);
        // Page 2 holds one friend, so 20 + 1 = 21 rows, with bob at index 20.
        waitUntil("page 2", () -> s.items.size() == 21);
        assertEquals("bob", name(s, 20));
        back();
    }

    @Test
    public void bDeleteFriendAsksThenRemovesTheRowAndTheFriendship() throws Exception {
        FriendsScreen s = open(3, FriendsScreen.class, 20);
        // Selects row 1. The delete entry then asks for confirmation, and the left soft key
        // confirms.
        key(BaseCanvas.keyDown);
        menu(1);
        assertEquals("确定删除好友?", ((Vector<?>) field(s.dialog, MessageDialog.class, "lines")).elementAt(0));
        key(BaseCanvas.keyLeftSoft);
        waitUntil("the row to go", () -> !FriendsScreen.getFriendNames(s).contains("xavier"));
        // 20 - 1 = 19 rows, and walter moves up into xavier's place at index 1.
        assertEquals(19, s.items.size());
        assertEquals("walter", name(s, 1));
        assertFalse(friendsInStub().contains("\"xavier\""));
        back();
    }

    @Test
    public void cSendMessageOpensComposeToTheFriend() throws Exception {
        FriendsScreen s = open(3, FriendsScreen.class, 20);
        menu(2);
        TextBox box = waitFor(TextBox.class);
        // The compose screen sits just under the text box on the screen stack, at size - 2. It was
        // opened for the selected row 0.
        Stack<?> stack = (Stack<?>) field(null, ScreenManager.class, "stack");
        ComposeScreen compose = (ComposeScreen) stack.elementAt(stack.size() - 2);
        assertEquals("yvonne", ComposeScreen.getRecipient(compose));
        assertEquals("发私信给yvonne", box.getTitle());
        textBox("", false);
        waitUntil("the friends", () -> current() == s);
        back();
    }

    @Test
    public void dFollowersListedAndAddFriendFollowsOne() throws Exception {
        FollowersScreen s = open(4, FollowersScreen.class, 20);
        // xavier still follows alice even though b removed the friendship. dave, at index 18, is
        // not yet a friend.
        assertEquals("xavier", name(s, 0));
        assertEquals("dave", name(s, 18));
        for (int i = 0; i < 18; i++) key(BaseCanvas.keyDown);
        menu(1);
        // The lambda cannot throw the checked exception from friendsInStub, so it rethrows it as
        // an AssertionError, which fails the wait at once.
        waitUntil("the follow", () -> {
            try {
                return friendsInStub().contains("\"dave\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        back();
        // The 19 friends left after b plus dave make 20 again, with the newest friend first.
        FriendsScreen f = open(3, FriendsScreen.class, 20);
        assertEquals("dave", name(f, 0));
        back();
    }

    @Test
    public void eANewFollowerComesUpOnTheNextFollowersCheckAndIsFollowedBack() throws Exception {
        // Waits for the first background run, so that zoe's follow comes after it and counts as
        // new on the next check.
        waitUntil("the first keep-alive run", () -> HomePage.hasResult(home));
        post("zoe", "/friendships/create.json", "id=alice");
        // Runs the check on the test thread instead of waiting for its timer.
        new FetchNewFollowersTask(home).run();
        NewFriendsScreen s = waitFor(NewFriendsScreen.class);
        UserItem row = (UserItem) s.getSelectedItem();
        // Four rows with zoe selected. Her row's extra text gives the follow time relative to now.
        assertEquals(4, s.items.size());
        assertEquals("zoe", row.screenName);
        assertEquals("约1秒前", row.extra);
        key(BaseCanvas.keyLeftSoft);
        waitUntil("the follow back", () -> {
            try {
                return friendsInStub().contains("\"zoe\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        back();
    }
}
