/*
 * Works with carol's private messages against the stub: deleting from the inbox and the outbox,
 * the notice of a new message, the checks on recipient and text, replying, and sending. The tests
 * run in name order, and each leaves the home page current. e logs in as alice at its end, so it
 * must run last. Rows are looked up by id and polled, because the lists reload while the test
 * reads them. Every result is also checked in the stub's own message lists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Issue 9: private messages sent, replied to and deleted as carol, and the new-message notice. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessagesTest extends AppHarness {

    static HomePage home;

    @BeforeClass
    public static void start() throws Exception {
        home = startLoggedIn("carol");
        // Later tests select home rows by author, so the timeline must be loaded before any of
        // them runs.
        waitUntil("the timeline", () -> HomePage.getItems(home).size() > 0);
    }

    /**
     * Returns null instead of throwing; find relies on this to know it has passed the last row.
     */
    static ContactItem row(ScrollableScreen s, int i) {
        try {
            return (ContactItem) s.items.elementAt(i);
        } catch (ArrayIndexOutOfBoundsException e) {
            return null; // past the end, or the list is being reloaded
        }
    }

    /** The index of the row with this message id or user id, -1 if none. */
    static int find(ScrollableScreen s, String id) {
        // Stops at the first null row. A match on itemId finds a message by its id, and a match on
        // userId finds a home row by its author, as in find(home, "dave").
        for (int i = 0; row(s, i) != null; i++) {
            if (id.equals(row(s, i).itemId) || id.equals(row(s, i).userId)) {
                return i;
            }
        }
        return -1;
    }

    static void select(ScrollableScreen s, String id) throws Exception {
        waitUntil("row " + id, () -> find(s, id) >= 0);
        // The index is looked up again after the wait, since the list may have changed in the
        // meantime.
        s.scrollToItem(find(s, id));
    }

    @SuppressWarnings("unchecked")
    static String dialogText(ScrollableScreen s) throws Exception {
        // The dialog keeps its text in a private lines vector. It is read by reflection and joined
        // with one line per entry.
        Field lines = MessageDialog.class.getDeclaredField("lines");
        lines.setAccessible(true);
        return String.join("\n", (Vector<String>) lines.get(s.dialog));
    }

    static JsonArray list(String user, String path) throws Exception {
        return new JsonArray(api(user, "/direct_messages/" + path + ".json"));
    }

    static boolean has(String user, String path, String id) throws Exception {
        // A plain text search for {"id":<id>,. For example, "501" does not match 5010, because the
        // character after 501 there is a digit, not a comma.
        return api(user, "/direct_messages/" + path + ".json").contains("{\"id\":" + id + ",");
    }

    @Test
    public void a_deletesFromInboxAndOutbox() throws Exception {
        // Entry 3, sub-entry 2 of home opens the mailbox on its inbox. Entry 5 there deletes the
        // selected message once the left soft key confirms.
        menu(3, 2);
        MailboxScreen inbox = waitFor(MailboxScreen.class);
        select(inbox, "5010");
        menu(5);
        assertEquals("确认删除邮件?", dialogText(inbox));
        key(BaseCanvas.keyLeftSoft);
        waitUntil("the row to go", () -> find(inbox, "5010") < 0);
        assertFalse(has("carol", "inbox", "5010"));

        // Entry 1 of the inbox opens the outbox, where the delete entry is 3.
        menu(1);
        OutboxScreen outbox = waitFor(OutboxScreen.class);
        select(outbox, "5003");
        menu(3);
        key(BaseCanvas.keyLeftSoft);
        waitUntil("the row to go", () -> find(outbox, "5003") < 0);
        assertFalse(has("carol", "sent", "5003"));
        // One press closes the outbox and the next closes the inbox, returning to home.
        key(BaseCanvas.keyRightSoft);
        key(BaseCanvas.keyRightSoft);
        assertSame(home, current());
    }

    @Test
    public void b_newMessageWhileHomeIsOpenBringsUpTheNotice() throws Exception {
        // Waits for the first mail check, so that bob's message comes after it and is new to the
        // next run.
        waitUntil("the first check", () -> HomePage.isDirty(home));
        post("bob", "/direct_messages/new.json", "user=carol&text=" + URLEncoder.encode("你在吗？", "UTF-8"));
        // The stub lists the inbox newest first, so index 0 is bob's message.
        String id = list("carol", "inbox").getJsonObject(0).getString("id");
        // Runs the check on the test thread; the notice then lists only that one message.
        new FetchPrivateMailTask(home).run();
        PrivateMessageListScreen notice = waitFor(PrivateMessageListScreen.class);
        assertEquals(1, notice.items.size());
        assertEquals(id, row(notice, 0).itemId);
        assertEquals("bob", row(notice, 0).nickname);
        // Entry 1 of the notice deletes the message, which empties the list and the stub's inbox.
        menu(1);
        waitUntil("the row to go", () -> notice.items.isEmpty());
        assertFalse(has("carol", "inbox", id));
        key(BaseCanvas.keyRightSoft);
        assertSame(home, current());
    }

    @Test
    public void c_refusesSelfEmptyTextAndNonFriend() throws Exception {
        // Sending to the selected row's own author is refused before any text box opens.
        select(home, "carol");
        menu(2, 1);
        assertEquals("请不要给自己发私信！", dialogText(home));
        key(BaseCanvas.keyLeftSoft);
        assertSame(home, current());

        select(home, "dave");
        menu(2, 1);
        // Text of whitespace alone counts as empty when sending.
        textBox(" ", true);
        ComposeScreen compose = waitFor(ComposeScreen.class);
        key(BaseCanvas.keyLeftSoft);
        assertEquals("输入不能为空", compose.banner);

        // Row 0 is the text field; selecting it opens the box again for real text.
        compose.scrollToItem(0);
        key(BaseCanvas.keySelect);
        textBox("明天的会取消了", true);
        key(BaseCanvas.keyLeftSoft);
        waitUntil("the refusal", () -> compose.dialog != null);
        assertTrue(dialogText(compose).startsWith("您不是对方好友"));
        // dave's newest message is still 5005, so the refused send delivered nothing.
        assertEquals("5005", list("dave", "inbox").getJsonObject(0).getString("id"));
        key(BaseCanvas.keyRightSoft);
        key(BaseCanvas.keyRightSoft);
        assertSame(home, current());
    }

    @Test
    public void d_replyFromInboxCarriesTheReplyId() throws Exception {
        menu(3, 2);
        MailboxScreen inbox = waitFor(MailboxScreen.class);
        select(inbox, "5007");
        // Entry 4 of the inbox replies to the selected message.
        menu(4);
        textBox("好的，明天中午。", true);
        key(BaseCanvas.keyLeftSoft);
        waitUntil("the reply", () -> current() == inbox);
        JsonObject m = list("bob", "inbox").getJsonObject(0);
        assertEquals("好的，明天中午。", m.getString("text"));
        assertEquals("carol", m.getString("sender_id"));
        // The reply records which message it answers: 5007.
        assertEquals("5007", m.getString("in_reply_to_id"));
        key(BaseCanvas.keyRightSoft);
    }

    @Test
    public void e_sentFromHomeShowsInOutboxAndRecipientsInbox() throws Exception {
        select(home, "alice");
        menu(2, 1);
        textBox("三点见", true);
        ComposeScreen compose = waitFor(ComposeScreen.class);
        // a send that can't reach the server: the error shows, and 继续 returns to the message
        NetworkErrorScreen error = keyOffline(BaseCanvas.keyLeftSoft);
        // The banner clears once the failed send has ended.
        waitUntil("the send to end", () -> compose.banner == null);
        assertSame(error, current());
        key(BaseCanvas.keyLeftSoft);
        waitUntil("the message again", () -> current() == compose);
        // Sending again, with the network back, delivers the message and returns to home.
        key(BaseCanvas.keyLeftSoft);
        waitUntil("the send", () -> current() == home);
        JsonObject m = list("alice", "inbox").getJsonObject(0);
        String id = m.getString("id");
        assertEquals("三点见", m.getString("text"));
        assertEquals("carol", m.getString("sender_id"));

        menu(3, 2);
        waitFor(MailboxScreen.class);
        menu(1);
        OutboxScreen outbox = waitFor(OutboxScreen.class);
        // Waits until the outbox's top row is the message just sent.
        waitUntil("the sent row", () -> row(outbox, 0) != null && id.equals(row(outbox, 0).itemId));
        assertEquals("alice", row(outbox, 0).nickname);
        key(BaseCanvas.keyRightSoft);
        key(BaseCanvas.keyRightSoft);

        // as alice: clear the saved password, start again and log in
        menu(4, 0);
        // With no saved password the restart shows the login page. Passing false here leaves
        // alice's password unsaved.
        restart();
        logIn(waitFor(LoginPage.class), "alice", "secret", false);
        waitFor(HomePage.class);
        menu(3, 2);
        MailboxScreen received = waitFor(MailboxScreen.class);
        // Entry 0 of the mailbox is chosen before waiting for carol's message to appear at the
        // top.
        menu(0);
        waitUntil("the received row", () -> row(received, 0) != null && id.equals(row(received, 0).itemId));
        assertEquals("carol", row(received, 0).nickname);
    }
}
