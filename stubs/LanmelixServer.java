/*
 * Stand-in for the Lanmelix API server (api2.lanmelix.com) and the update server
 * (wap.updates.example), which can't be had here. A small working server, JDK only,
 * that keeps accounts, statuses, follow relations and direct messages in memory and
 * changes them as the client's calls ask. Starting data comes from stubs/data.txt.
 *
 * Start from the project folder:  java stubs/LanmelixServer.java PORT [VER [MSG [URL]]]
 * It binds 127.0.0.1:PORT and prints "stub listening on PORT" once ready. The app's JVM
 * reaches it as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so
 * requests carry absolute URIs; plain relative paths are answered as api2 calls too.
 * VER, MSG, URL are what /updater/vercheck answers (defaults "1.0", a note, and
 * http://wap.updates.example/download). -Dstub.data=PATH reads another data file.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

public class LanmelixServer {

    static final String API_HOST = "api2.lanmelix.com";
    static final String UPDATE_HOST = "wap.updates.example";

    static class User {
        long id;
        String name, password, location; // location may be null
        final Set<User> following = new LinkedHashSet<>(); // in the order followed
    }

    static class Status {
        long id, time;
        User user;
        String text, source;
    }

    static class Message {
        long id, time;
        User sender, recipient;
        String text, inReplyTo; // inReplyTo may be null
    }

    /** Thrown by a handler to answer with an error status. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    // ---- the data, held in memory; the server's one dispatcher thread serialises all calls
    static final Map<Long, User> users = new LinkedHashMap<>();
    static final Map<String, User> usersByName = new HashMap<>();
    static final List<Status> statuses = new ArrayList<>(); // ascending id
    static final List<Message> messages = new ArrayList<>(); // ascending id
    static long lastStatusId = 0, lastMessageId = 0;
    static final Map<Long, byte[]> avatars = new HashMap<>();
    static String ver = "1.0", msg = "There is a new version of the client.",
            downloadUrl = "http://" + UPDATE_HOST + "/download";

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        if (args.length < 1) {
            System.err.println("usage: java stubs/LanmelixServer.java PORT [VER [MSG [URL]]]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        if (args.length > 1) ver = args[1];
        if (args.length > 2) msg = args[2];
        if (args.length > 3) downloadUrl = args[3];
        load(findDataFile());

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.createContext("/", LanmelixServer::handle);
        server.start();
        System.out.println("stub listening on " + port);
        System.out.flush();
    }

    // ---------------------------------------------------------------- data file

    static File findDataFile() {
        String prop = System.getProperty("stub.data");
        if (prop != null) return new File(prop);
        String src = System.getProperty("jdk.launcher.sourcefile");
        File[] tries = {
                new File("stubs", "data.txt"), new File("data.txt"),
                src == null ? null : new File(new File(src).getAbsoluteFile().getParentFile(), "data.txt") };
        for (File f : tries) {
            if (f != null && f.isFile()) return f;
        }
        throw new IllegalStateException("stubs/data.txt not found (or give -Dstub.data=PATH)");
    }

    static void load(File file) throws IOException {
        int lineNo = 0;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            lineNo++;
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\s+", 6);
            try {
                switch (f[0]) {
                    case "user": {
                        User u = new User();
                        u.id = Long.parseLong(f[1]);
                        u.name = f[2];
                        u.password = f[3];
                        String loc = line.split("\\s+", 5)[4];
                        u.location = loc.equals("-") ? null : unescapeData(loc);
                        users.put(u.id, u);
                        usersByName.put(u.name.toLowerCase(Locale.ROOT), u);
                        break;
                    }
                    case "follow": {
                        User who = userOrFail(f[1]);
                        for (String name : line.split("\\s+")) {
                            if (name.equals("follow") || name.equals(f[1])) continue;
                            who.following.add(userOrFail(name));
                        }
                        break;
                    }
                    case "status": {
                        Status s = new Status();
                        s.id = Long.parseLong(f[1]);
                        s.user = userOrFail(f[2]);
                        s.time = parseDataTime(f[3]);
                        s.text = unescapeData(line.split("\\s+", 5)[4]);
                        s.source = "web";
                        statuses.add(s);
                        lastStatusId = Math.max(lastStatusId, s.id);
                        break;
                    }
                    case "dm": {
                        Message m = new Message();
                        m.id = Long.parseLong(f[1]);
                        m.sender = userOrFail(f[2]);
                        m.recipient = userOrFail(f[3]);
                        m.time = parseDataTime(f[4]);
                        String rest = line.split("\\s+", 6)[5];
                        if (rest.startsWith("re:")) { // "re:ID TEXT" marks a reply
                            String[] r = rest.split("\\s+", 2);
                            m.inReplyTo = r[0].substring(3);
                            rest = r[1];
                        }
                        m.text = unescapeData(rest);
                        messages.add(m);
                        lastMessageId = Math.max(lastMessageId, m.id);
                        break;
                    }
                    default:
                        throw new IllegalArgumentException("unknown line kind " + f[0]);
                }
            } catch (RuntimeException e) {
                throw new IllegalStateException(file + ":" + lineNo + ": " + e.getMessage(), e);
            }
        }
        statuses.sort((a, b) -> Long.compare(a.id, b.id));
        messages.sort((a, b) -> Long.compare(a.id, b.id));
    }

    static long parseDataTime(String s) {
        return LocalDateTime.parse(s).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    /** Data-file text: \n, \t and \\ stand for newline, tab and backslash. */
    static String unescapeData(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                b.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    static User userOrFail(String name) {
        User u = usersByName.get(name.toLowerCase(Locale.ROOT));
        if (u == null) throw new IllegalArgumentException("no user " + name);
        return u;
    }

    // ---------------------------------------------------------------- HTTP

    static void handle(HttpExchange ex) throws IOException {
        int code = 500;
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            }
            host = host.toLowerCase(Locale.ROOT);
            String path = uri.getPath() == null ? "/" : uri.getPath();
            Map<String, String> params = new HashMap<>();
            parseForm(uri.getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) parseForm(new String(body, StandardCharsets.ISO_8859_1), params);

            boolean update = host.equals(UPDATE_HOST)
                    || (!host.equals(API_HOST) && path.startsWith("/updater/"));
            byte[] out;
            String type = "application/json; charset=utf-8";
            if (update) {
                if (!path.equals("/updater/vercheck")) throw new Fail(404, "no such page");
                out = ascii("{\"ver\":" + str(ver) + ",\"msg\":" + str(msg) + ",\"url\":" + str(downloadUrl) + "}");
            } else if (!host.equals(API_HOST) && uri.getHost() != null) {
                throw new Fail(404, "this stub answers only " + API_HOST + " and " + UPDATE_HOST);
            } else if (path.matches("/profile_images/\\d+\\.png")) {
                User u = users.get(Long.parseLong(path.replaceAll("\\D", "")));
                if (u == null) throw new Fail(404, "no such image");
                out = avatar(u);
                type = "image/png";
            } else {
                User me = authenticate(ex.getRequestHeaders().getFirst("Authorization"));
                out = ascii(api(ex.getRequestMethod(), path, params, me));
            }
            code = 200;
            send(ex, 200, type, out);
        } catch (Fail f) {
            code = f.code;
            if (f.code == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"Lanmelix API\"");
            send(ex, f.code, "application/json; charset=utf-8",
                    ascii("{\"error\":" + str(f.getMessage()) + ",\"request\":" + str(ex.getRequestURI().getPath()) + "}"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", ascii("{\"error\":" + str(e.toString()) + "}"));
        } finally {
            System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII); // every non-ASCII char is \\u-escaped
    }

    static User authenticate(String header) {
        if (header != null && header.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
                int colon = pair.indexOf(':');
                if (colon > 0) {
                    User u = usersByName.get(pair.substring(0, colon).toLowerCase(Locale.ROOT));
                    if (u != null && u.password.equals(pair.substring(colon + 1))) return u;
                }
            } catch (IllegalArgumentException badBase64) {
                // falls through to 401
            }
        }
        throw new Fail(401, "Could not authenticate you.");
    }

    /** Query string or form body: name=value pairs, %XX bytes and '+' for space. */
    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            into.put(urlDecode(name), eq < 0 ? "" : urlDecode(pair.substring(eq + 1)));
        }
    }

    /**
     * Percent-decodes to bytes and reads them as UTF-8. The client encodes with
     * DataOutputStream.writeUTF (modified UTF-8): NUL is C0 80 and a character outside the
     * BMP comes as two three-byte surrogates. Both are read here, as is plain UTF-8.
     */
    static String urlDecode(String s) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                bytes.write(' ');
            } else if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                bytes.write(b, 0, b.length);
            }
        }
        byte[] b = bytes.toByteArray();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < b.length; ) {
            int c = b[i] & 0xFF, n = c < 0x80 ? 1 : c >= 0xF0 ? 4 : c >= 0xE0 ? 3 : c >= 0xC0 ? 2 : 0;
            if (n == 0 || i + n > b.length) { out.append('\uFFFD'); i++; continue; }
            int cp = n == 1 ? c : c & (0xFF >> (n + 1));
            for (int k = 1; k < n; k++) cp = (cp << 6) | (b[i + k] & 0x3F);
            out.appendCodePoint(cp); // a lone surrogate from modified UTF-8 pairs up with the next
            i += n;
        }
        return out.toString();
    }

    // ---------------------------------------------------------------- the API

    static String api(String method, String path, Map<String, String> p, User me) {
        boolean post = method.equalsIgnoreCase("POST");
        switch (path) {
            case "/account/verify_credentials.json":
                return userJson(me);
            case "/statuses/friends_timeline.json":
                return statusList(p, s -> s.user == me || me.following.contains(s.user));
            case "/statuses/user_timeline.json": {
                User u = p.containsKey("id") ? findUser(p.get("id")) : me;
                return statusList(p, s -> s.user == u);
            }
            case "/statuses/replies.json": {
                String mention = "@" + me.name.toLowerCase(Locale.ROOT);
                return statusList(p, s -> s.text.toLowerCase(Locale.ROOT).contains(mention));
            }
            case "/users/show.json":
                return userJson(findUser(required(p, "id")));
            case "/statuses/friends.json":
            case "/statuses/followers.json": {
                User u = p.containsKey("id") ? findUser(p.get("id")) : me;
                List<User> list = new ArrayList<>();
                if (path.endsWith("friends.json")) {
                    list.addAll(u.following);
                } else {
                    for (User other : users.values()) if (other.following.contains(u)) list.add(other);
                }
                java.util.Collections.reverse(list); // newest relation first
                StringBuilder b = new StringBuilder("[");
                for (User x : page(list, p)) b.append(b.length() > 1 ? "," : "").append(userJson(x));
                return b.append("]").toString();
            }
            case "/direct_messages/inbox.json":
                return messageList(p, m -> m.recipient == me);
            case "/direct_messages/sent.json":
                return messageList(p, m -> m.sender == me);
            default:
                break;
        }
        if (!post) {
            if (path.matches("/(statuses/(update|destroy)|friendships/(create|destroy)|direct_messages/(new|destroy))\\.json"))
                throw new Fail(405, "This method requires a POST.");
            throw new Fail(404, "Not found");
        }
        switch (path) {
            case "/statuses/update.json": {
                String text = required(p, "status");
                if (text.isBlank()) throw new Fail(400, "Status is empty.");
                Status s = new Status();
                s.id = ++lastStatusId;
                s.time = System.currentTimeMillis();
                s.user = me;
                s.text = text;
                s.source = p.getOrDefault("source", "web");
                statuses.add(s);
                return statusJson(s);
            }
            case "/statuses/destroy.json": {
                Status s = null;
                for (Status x : statuses) if (String.valueOf(x.id).equals(required(p, "id"))) s = x;
                if (s == null) throw new Fail(404, "No status found with that ID.");
                if (s.user != me) throw new Fail(403, "You may not delete another user's status.");
                statuses.remove(s);
                return statusJson(s);
            }
            case "/friendships/create.json": {
                User u = findUser(required(p, "id"));
                if (u == me) throw new Fail(403, "You cannot follow yourself.");
                me.following.add(u);
                return userJson(u);
            }
            case "/friendships/destroy.json": {
                User u = findUser(required(p, "id"));
                if (!me.following.remove(u)) throw new Fail(403, "You are not friends with the specified user.");
                return userJson(u);
            }
            case "/direct_messages/new.json": {
                User to = findUser(required(p, "user"));
                String text = required(p, "text");
                if (text.isBlank()) throw new Fail(400, "Message is empty.");
                if (!to.following.contains(me))
                    throw new Fail(403, "You cannot send messages to users who are not following you.");
                Message m = new Message();
                m.id = ++lastMessageId;
                m.time = System.currentTimeMillis();
                m.sender = me;
                m.recipient = to;
                m.text = text;
                m.inReplyTo = p.get("in_reply_to_id");
                messages.add(m);
                return messageJson(m);
            }
            case "/direct_messages/destroy.json": {
                Message m = null;
                for (Message x : messages) if (String.valueOf(x.id).equals(required(p, "id"))) m = x;
                if (m == null || (m.sender != me && m.recipient != me))
                    throw new Fail(404, "No direct message with that ID found.");
                messages.remove(m);
                return messageJson(m);
            }
            default:
                throw new Fail(404, "Not found");
        }
    }

    static String required(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null) throw new Fail(400, "Missing parameter " + name + ".");
        return v;
    }

    /** A user by id or by name. */
    static User findUser(String idOrName) {
        User u = null;
        if (idOrName.matches("\\d{1,18}")) u = users.get(Long.parseLong(idOrName));
        if (u == null) u = usersByName.get(idOrName.toLowerCase(Locale.ROOT));
        if (u == null) throw new Fail(404, "Not found");
        return u;
    }

    /** Newest first; since_id keeps the newer ones; then page (from 1) of count (default 20). */
    static <T> List<T> page(List<T> newestFirst, Map<String, String> p) {
        int count = intParam(p, "count", 20, 1, 200), page = intParam(p, "page", 1, 1, Integer.MAX_VALUE);
        long from = (long) (page - 1) * count;
        if (from >= newestFirst.size()) return new ArrayList<>();
        return newestFirst.subList((int) from, (int) Math.min(newestFirst.size(), from + count));
    }

    static int intParam(Map<String, String> p, String name, int dflt, int min, int max) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) return dflt;
        try {
            return Math.max(min, Math.min(max, Integer.parseInt(v.trim())));
        } catch (NumberFormatException e) {
            throw new Fail(400, "Bad parameter " + name + ".");
        }
    }

    static long sinceId(Map<String, String> p) {
        String v = p.get("since_id");
        if (v == null || v.isEmpty()) return Long.MIN_VALUE;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "Bad parameter since_id.");
        }
    }

    static String statusList(Map<String, String> p, Predicate<Status> keep) {
        long since = sinceId(p);
        List<Status> list = new ArrayList<>();
        for (int i = statuses.size() - 1; i >= 0; i--) {
            Status s = statuses.get(i);
            if (s.id > since && keep.test(s)) list.add(s);
        }
        StringBuilder b = new StringBuilder("[");
        for (Status s : page(list, p)) b.append(b.length() > 1 ? "," : "").append(statusJson(s));
        return b.append("]").toString();
    }

    static String messageList(Map<String, String> p, Predicate<Message> keep) {
        long since = sinceId(p);
        List<Message> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.id > since && keep.test(m)) list.add(m);
        }
        StringBuilder b = new StringBuilder("[");
        for (Message m : page(list, p)) b.append(b.length() > 1 ? "," : "").append(messageJson(m));
        return b.append("]").toString();
    }

    // ---------------------------------------------------------------- JSON

    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss +0000 yyyy", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** A JSON string (or null): quotes, backslashes and control characters escaped, non-ASCII as \\uXXXX. */
    static String str(String s) {
        if (s == null) return "null";
        StringBuilder b = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                case '\b': b.append("\\b"); break;
                case '\f': b.append("\\f"); break;
                default:
                    if (c < 0x20 || c > 0x7E) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        return b.append('"').toString();
    }

    /** A user's "id" is the login name: the client compares it with the saved user name. */
    static String userJson(User u) {
        return "{\"id\":" + str(u.name) + ",\"name\":" + str(u.name) + ",\"screen_name\":" + str(u.name)
                + ",\"location\":" + str(u.location)
                + ",\"profile_image_url\":" + str("http://" + API_HOST + "/profile_images/" + u.id + ".png")
                + ",\"followers_count\":" + users.values().stream().filter(x -> x.following.contains(u)).count()
                + ",\"friends_count\":" + u.following.size() + "}";
    }

    static String statusJson(Status s) {
        return "{\"id\":" + s.id + ",\"text\":" + str(s.text) + ",\"created_at\":" + str(date(s.time))
                + ",\"source\":" + str(s.source) + ",\"user\":" + userJson(s.user) + "}";
    }

    static String messageJson(Message m) {
        return "{\"id\":" + m.id + ",\"text\":" + str(m.text) + ",\"created_at\":" + str(date(m.time))
                + ",\"sender_id\":" + str(m.sender.name) + ",\"sender_screen_name\":" + str(m.sender.name)
                + ",\"recipient_id\":" + str(m.recipient.name) + ",\"recipient_screen_name\":" + str(m.recipient.name)
                + ",\"in_reply_to_status_id\":" + str(m.inReplyTo) + ",\"in_reply_to_id\":" + str(m.inReplyTo)
                + ",\"sender\":" + userJson(m.sender) + ",\"recipient\":" + userJson(m.recipient) + "}";
    }

    // ---------------------------------------------------------------- avatars

    /** A 24x24 PNG drawn here: a light head and shoulders on a colour picked by the user id. */
    static byte[] avatar(User u) throws IOException {
        byte[] png = avatars.get(u.id);
        if (png != null) return png;
        BufferedImage img = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        int bg = java.awt.Color.HSBtoRGB((u.id * 0.137f) % 1f, 0.55f, 0.85f) & 0xFFFFFF;
        for (int y = 0; y < 24; y++) {
            for (int x = 0; x < 24; x++) {
                double hx = x - 11.5, hy = y - 8.5, bx = (x - 11.5) / 9.0, by = (y - 24.0) / 8.0;
                boolean figure = hx * hx + hy * hy <= 20 || bx * bx + by * by <= 1;
                img.setRGB(x, y, figure ? 0xF4F4F4 : bg);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        avatars.put(u.id, out.toByteArray());
        return out.toByteArray();
    }
}
