package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/**
 * A request that fails, and the update offer at start (about one start in five asks), which exits.
 * The offered version has three parts, and is newer than the JAD's 1.0.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends AppHarness {

    static final Vector<String> messages = new Vector<>();

    @BeforeClass
    public static void start() throws Exception {
        startApp("1.0.1", "有新版本", "http://wap.updates.example/download");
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
        key(BaseCanvas.keyRightSoft);
        waitFor(LoginPage.class);

        Object app = MIDletBridge.getCurrentMIDlet();
        offer();
        key(BaseCanvas.keyLeftSoft);
        waitUntil("the url request", () -> messages.toString().contains("http://wap.updates.example/download"));
        waitUntil("the exit", () -> MIDletBridge.getCurrentMIDlet() != app);
        assertNotSame(app, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void aFailedRequestShowsTheNetworkErrorScreenAndContinueReturns() throws Exception {
        waitUntil("a start", () -> current() instanceof LoginPage || current() instanceof SplashScreen);
        if (!(current() instanceof LoginPage)) {
            offer();
            key(BaseCanvas.keyRightSoft);
        }
        LoginPage page = waitFor(LoginPage.class);
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            logIn(page, "alice", "secret", true);
            waitFor(NetworkErrorScreen.class);
            key(BaseCanvas.keyLeftSoft);
            waitUntil("the login page again", () -> current() == page);
            assertNull(page.banner);

            // a saved login at the next start fails the same way: the login page, with no refusal
            AccountStore.save();
            restart();
            waitUntil("the login page of the start", () -> current() instanceof LoginPage && current() != page);
            assertNull(((LoginPage) current()).banner);
        } finally {
            System.setProperty("http.proxyPort", port);
            AccountStore.clearStored();
        }
    }
}
