package unnamed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real MIDlet in MicroEmulator without a window, in this JVM, against the stub server
 * from stubs/ on a free loopback port that the app reaches as its HTTP proxy.
 */
public abstract class AppHarness {

    static Process stub;

    /** Starts the stub with the given update-check arguments (VER MSG URL), then the MIDlet. */
    static void startApp(String... updateArgs) throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String[] cmd = new String[3 + updateArgs.length];
        cmd[0] = System.getProperty("java.home") + "/bin/java";
        cmd[1] = "stubs/LanmelixServer.java";
        cmd[2] = String.valueOf(port);
        System.arraycopy(updateArgs, 0, cmd, 3, updateArgs.length);
        stub = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.startsWith("stub listening")) {
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        Thread t = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--propertiesjad", "src/main/jad/LanmeLix.jad", "com.lanmelix.app.LanmeLix"}));
        t.setDaemon(true);
        t.start();
        waitUntil("the first screen", () -> current() != null);
    }

    /** Types the name and password into the login page's fields, sets the box and runs 登录. */
    static void logIn(LoginPage page, String user, String password, boolean savePassword) throws Exception {
        ScrollableScreen screen = page;
        screen.scrollToItem(2);
        key(BaseCanvas.keySelect);
        textBox(user, true);
        screen.scrollToItem(5);
        key(BaseCanvas.keySelect);
        textBox(password, true);
        LoginPage.getSavePasswordOption(page).checked = savePassword;
        key(BaseCanvas.keyLeftSoft);
    }

    /** Starts the app and logs in as the given stub user; returns on the home page. */
    static HomePage startLoggedIn(String user, String... updateArgs) throws Exception {
        startApp(updateArgs);
        logIn(waitFor(LoginPage.class), user, "secret", true);
        return waitFor(HomePage.class);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display() == null ? null : display().getCurrent();
    }

    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; showing " + current());
            }
            Thread.sleep(50);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T waitFor(Class<T> type) throws InterruptedException {
        waitUntil(type.getSimpleName(), () -> type.isInstance(current()));
        return (T) current();
    }

    /** Presses and releases a key on the screen on show, as the device's keypad does. */
    static void key(int keyCode) throws InterruptedException {
        DisplayAccess display = display();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        Thread.sleep(100);
    }

    /** Presses the key with the stub out of reach (no proxy on its port); answers the network error screen. */
    static NetworkErrorScreen keyOffline(int keyCode) throws Exception {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            key(keyCode);
            return waitFor(NetworkErrorScreen.class);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Types text into the native TextBox on show and answers it with OK or cancel. */
    static void textBox(String text, boolean ok) throws Exception {
        TextBox box = waitFor(TextBox.class);
        box.setString(text);
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object c : (Vector<?>) commands.invoke(box)) {
            if (((Command) c).getCommandType() == (ok ? Command.OK : Command.CANCEL)) {
                display().commandAction((Command) c, box);
                Thread.sleep(100);
                return;
            }
        }
        throw new AssertionError("no such command on the text box");
    }

    /**
     * Starts the MIDlet again in this JVM, as the next start on the phone: the record store stays,
     * the credentials held in memory go.
     */
    static void restart() throws Exception {
        AccountStore.setUserName(null);
        AccountStore.setPassword(null);
        Method start = javax.microedition.midlet.MIDlet.class.getDeclaredMethod("startApp");
        start.setAccessible(true);
        start.invoke(MIDletBridge.getCurrentMIDlet());
    }

    /** Opens the menu and runs the entry at the first index, then the child at each next index. */
    static void menu(int... path) throws Exception {
        key(BaseCanvas.keyLeftSoft);
        for (int index : path) {
            for (int i = 0; i < index; i++) {
                key(BaseCanvas.keyDown);
            }
            key(BaseCanvas.keySelect);
        }
    }

    /** A private field of the app's, read as the screen would show it. */
    static Object field(Object o, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** A POST to the stub API as the given user, as another client would send it; answers the body. */
    static String post(String user, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api2.lanmelix.com" + path).openConnection();
        c.setRequestProperty("Authorization",
                "Basic " + Base64.getEncoder().encodeToString((user + ":secret").getBytes(StandardCharsets.UTF_8)));
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A GET to the stub API as the given user (password "secret"), for checking its state. */
    static String api(String user, String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api2.lanmelix.com" + pathAndQuery).openConnection();
        c.setRequestProperty("Authorization",
                "Basic " + Base64.getEncoder().encodeToString((user + ":secret").getBytes(StandardCharsets.UTF_8)));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
