/*
 * Robolectric checks of logging helpers, read back through ShadowLog, plus Suppressor's null check
 * and FieldDescriptor's equality and toString. logged turns each entry for a tag into its
 * android.util.Log priority and message.
 */
package app.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import app.encoding.FieldDescriptor;
import app.suppress.Suppressor;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogFragmentsTest {
    static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.type + " " + item.msg).collect(Collectors.toList());
    }

    @Test
    public void logSinkDropsMessagesUnderItsLevelAndSendsTheRestToTheirLogLevel() {
        // The sink's level is 2, info: level 1 is dropped, levels 2 to 4 go to Log.INFO, Log.WARN
        // and Log.ERROR, and level 5 throws.
        LogSink sink = new LogSink(2) {};
        sink.log(1, "sink", "debug");
        sink.log(2, "sink", "info");
        sink.log(3, "sink", "warn");
        sink.log(4, "sink", "error");
        assertEquals(List.of(Log.INFO + " info", Log.WARN + " warn", Log.ERROR + " error"), logged("sink"));
        assertThrows(RuntimeException.class, () -> sink.log(5, "sink", "none"));
    }

    @Test
    public void tagLoggerPrefixesAndFormats() {
        TagLogger logger = new TagLogger(new LogSink(3) {}, "tag", "net");
        // The prefix is joined with " - " and the arguments are formatted; with no arguments
        // "100%" comes back unchanged, though it is not a valid format string.
        assertEquals("net - 5 of 7", logger.withPrefix("%d of %d", 5, 7));
        assertEquals("net - 100%", logger.withPrefix("100%"));
        // A null prefix leaves the message bare.
        assertEquals("plain", new TagLogger(null, "tag", null).withPrefix("plain"));
        // At level 3 debug is off, so "hidden" is never logged, which is why only two lines are
        // expected.
        assertFalse(logger.isDebugEnabled());
        logger.debug(null, "hidden");
        logger.warn("slow");
        logger.error("lost", new IllegalStateException("gone"));
        List<String> lines = logged("tag");
        assertEquals(Log.WARN + " net - slow", lines.get(0));
        // An error's throwable follows after a newline, starting with its class and message.
        assertTrue(lines.get(1).startsWith(Log.ERROR + " net - lost\njava.lang.IllegalStateException: gone"));
        assertEquals(2, lines.size());
        assertTrue(new TagLogger(new LogSink(1) {}, "tag", null).isDebugEnabled());
    }

    @Test
    public void suppressorAddsToTheCause() {
        Exception cause = new Exception("cause");
        Exception later = new Exception("later");
        // later is attached to cause, not the other way round.
        new Suppressor().addSuppressed(cause, later);
        assertArrayEquals(new Throwable[] {later}, cause.getSuppressed());
        NullPointerException e = assertThrows(NullPointerException.class, () -> new Suppressor().addSuppressed(null, later));
        assertEquals("Parameter specified as non-null is null: method app.suppress.Suppressor.addSuppressed, parameter cause", e.getMessage());
    }

    @Test
    public void fieldDescriptorEqualityAndToString() {
        FieldDescriptor tagged = new FieldDescriptor("id", Map.of("tag", 3));
        assertEquals(FieldDescriptor.create("id"), FieldDescriptor.create("id"));
        assertEquals(FieldDescriptor.create("id").hashCode(), FieldDescriptor.create("id").hashCode());
        assertNotEquals(FieldDescriptor.create("id"), FieldDescriptor.create("name"));
        // Equality needs both the name and the properties to match; toString lists only the
        // property values.
        assertNotEquals(FieldDescriptor.create("id"), tagged);
        assertEquals(tagged, new FieldDescriptor("id", Map.of("tag", 3)));
        assertEquals("FieldDescriptor{name=id, properties=[3]}", tagged.toString());
    }
}
