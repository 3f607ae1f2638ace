/*
 * Unit tests, run without the app, of the JSON parser on status replies and of the short time
 * shown on each row.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The reply parsing and the row time that every list rests on. */
public class JsonDateTest {

    @Test
    public void repliesParseWithNestedUsersNullsAndEscapes() throws Exception {
        // The text mixes JSON escapes, which the parser must undo, with characters the Java
        // compiler has already turned into Unicode. Both forms must come out the same.
        JsonArray statuses = new JsonArray("[ {\"id\":1001,\"text\":\"say \\\"hi\\\" \\\\ \\u4e2d\\u6587 \u5929\\n\","
                + "\"created_at\":\"Thu Dec 17 08:30:00 +0000 2026\",\"user\":{\"id\":\"carol\",\"location\":null}},"
                + "{\"id\":\"1002\",\"text\":\"\",\"user\":{\"id\":\"bob\",\"location\":\"\u5317\u4eac\"}} ]");
        assertEquals(2, statuses.size());
        JsonObject first = statuses.getJsonObject(0);
        assertEquals("1001", first.getString("id"));
        assertEquals("say \"hi\" \\ 中文 天\n", first.getString("text"));
        // getString reads a JSON null back as the text null.
        assertEquals("null", first.getJsonObject("user").getString("location"));
        assertEquals("北京", statuses.getJsonObject(1).getJsonObject("user").getString("location"));
        try {
            new JsonObject("{\"id\":1 \"text\":2}");
            fail("a missing comma is a syntax error");
        } catch (JsonException expected) {
        }
    }

    @Test
    public void rowTimeIsShortAndInUtcPlusEight() {
        assertEquals("12-17 16:30", DateUtil.formatTime("Thu Dec 17 08:30:00 +0000 2026"));
        // Adding eight hours to 23:05 on Dec 31 gives 07:05 on Jan 1, so both the day and the
        // month roll over.
        assertEquals("01-01 07:05", DateUtil.formatTime("Thu Dec 31 23:05:00 +0000 2026"));
    }
}
