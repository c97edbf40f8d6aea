/*
 * Unit tests for ActiveConfigUtils. parseTime turns a T-separated timestamp into local-time millis
 * and gives -1 for a space-separated form, an impossible date or a missing key. isVersionSupported
 * compares a minimum version with the app's version part by part, as numbers.
 */
package com.minovex.active.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Test;

public class ActiveConfigUtilsTest {

    @Test
    public void eventTimesAreReadAsLocalTimeOrMinusOne() throws Exception {
        JSONObject entry = new JSONObject()
                .put("will_start_at", "2024-03-05T10:20:30")
                .put("release_end_at", "2024-03-05 10:20:30")
                .put("will_end_at", "2024-13-45T99:00:00");
        // A DateTime built without a zone uses the default zone, so this expects the string read
        // as local time.
        assertEquals(new DateTime(2024, 3, 5, 10, 20, 30).getMillis(),
                ActiveConfigUtils.parseTime("will_start_at", entry));
        assertEquals(-1, ActiveConfigUtils.parseTime("release_end_at", entry));
        assertEquals(-1, ActiveConfigUtils.parseTime("will_end_at", entry));
        assertEquals(-1, ActiveConfigUtils.parseTime("release_start_at", entry));
    }

    @Test
    public void minimumVersionIsComparedNumberByNumberAgainstTheApp() {
        // the app is 1.5.0
        assertTrue(ActiveConfigUtils.isVersionSupported("1.5.0"));
        assertTrue(ActiveConfigUtils.isVersionSupported("1.5"));
        assertTrue(ActiveConfigUtils.isVersionSupported("1.4.12"));
        // An empty minimum version is accepted.
        assertTrue(ActiveConfigUtils.isVersionSupported(""));
        // The second part, 10, is above 5 as a number, although the text "1.10" would sort below
        // "1.5".
        assertFalse(ActiveConfigUtils.isVersionSupported("1.10"));
        // An extra non-zero part makes the minimum newer than 1.5.0, while "1.5" counts as equal
        // to it.
        assertFalse(ActiveConfigUtils.isVersionSupported("1.5.0.1"));
        assertFalse(ActiveConfigUtils.isVersionSupported("2"));
        // A part that is not a number makes the version unsupported.
        assertFalse(ActiveConfigUtils.isVersionSupported("1.x"));
    }
}
