package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

/** Start and login: a first start, the login page's checks, saving the password or the name alone. */
public class LoginTest extends AppHarness {

    @BeforeClass
    public static void start() throws Exception {
        startApp();
    }

    @Test
    public void logsInAndRemembersWhatTheBoxSays() throws Exception {
        LoginPage page = waitFor(LoginPage.class);
        logIn(page, "alice", "", true);
        assertEquals("请输入用户名和密码", page.banner);

        logIn(page, "alice", "wrong", true);
        waitUntil("the refusal", () -> "错误的用户名或密码".equals(page.banner));

        logIn(page, "alice", "secret", false);
        waitFor(HomePage.class);
        restart();
        assertNull(AccountStore.getPassword());
        LoginPage next = waitFor(LoginPage.class);
        assertEquals("alice", LoginPage.getAccountInput(next).getText());

        logIn(next, "alice", "secret", true);
        waitFor(HomePage.class);
        restart();
        waitUntil("the saved login", () -> current() == HomePage.getInstance() && ScreenManager.peek() == HomePage.getInstance());
        assertSame(HomePage.getInstance(), current());

        // a saved password that the server refuses: the login page, telling so
        AccountStore.setPassword("wrong");
        AccountStore.save();
        restart();
        waitUntil("the refused saved login", () -> current() instanceof LoginPage);
        assertEquals("错误的用户名或密码", ((LoginPage) current()).banner);

        // a saved name alone, of other than ASCII letters: no password, so no login is tried
        AccountStore.setUserName("张三");
        AccountStore.saveUserName();
        restart();
        waitUntil("the login page", () -> current() instanceof LoginPage && ScreenManager.peek() == current());
        assertEquals("张三", AccountStore.getUserName());
        assertNull(AccountStore.getPassword());
    }
}
