package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/** A request that fails, and the update offer at start (about one start in five asks), which exits. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends AppHarness {

    static final Vector<String> messages = new Vector<>();

    @BeforeClass
    public static void start() throws Exception {
        startApp("2.0", "有新版本", "http://wap.updates.example/download");
        Message.addListener((level, title, text, error) -> messages.add(text));
    }

    /** Starts again until the start that checks the version shows the offer. */
    static SplashScreen offer() throws Exception {
        for (int i = 0; i < 200; i++) {
            waitUntil("a start", () -> current() instanceof LoginPage || current() instanceof SplashScreen);
            if (current() instanceof SplashScreen && ((SplashScreen) current()).dialog != null) {
                return (SplashScreen) current();
            }
            restart();
        }
        throw new AssertionError("no start checked the version");
    }

    @Test
    public void bNewerVersionIsOfferedCancelLogsInOkOpensTheUrlAndExits() throws Exception {
        offer();
        key(BaseCanvas.keyLeftSoftAlt);
        waitFor(LoginPage.class);

        Object app = MIDletBridge.getCurrentMIDlet();
        offer();
        key(BaseCanvas.keyRightSoft);
        waitUntil("the url request", () -> messages.toString().contains("http://wap.updates.example/download"));
        waitUntil("the exit", () -> MIDletBridge.getCurrentMIDlet() != app);
        assertNotSame(app, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void aFailedRequestShowsTheNetworkErrorScreenAndContinueReturns() throws Exception {
        waitUntil("a start", () -> current() instanceof LoginPage || current() instanceof SplashScreen);
        if (!(current() instanceof LoginPage)) {
            offer();
            key(BaseCanvas.keyLeftSoftAlt);
        }
        LoginPage page = waitFor(LoginPage.class);
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            logIn(page, "alice", "secret", true);
            waitFor(NetworkErrorScreen.class);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        key(BaseCanvas.keyRightSoft);
        waitUntil("the login page again", () -> current() == page);
        assertEquals("错误的用户名或密码", page.banner);
    }
}
