/*
 * Pins the parsing rules of two record beans. A touch line of comma-separated fields round-trips
 * through parseInto and toString. The screen header JSON reads numbers, including numeric strings,
 * and leaves 0 for fields that are absent or not numeric.
 */
package com.minovex.k.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.json.JSONObject;
import org.junit.Test;

public class RecordParsersTest {

    @Test
    public void touchLineParsesBackAndRejectsMalformedLines() {
        RecordScreenBean bean = RecordScreenBean.Companion.parseInto(new RecordScreenBean(), "2,50,1.5,3.0");
        assertEquals(2, bean.getType());
        assertEquals(50L, bean.getTimestamp());
        assertEquals("2,50,1.5,3.0", bean.toString());

        // A line with three fields raises an index error, while a non-numeric timestamp or an
        // empty line raises NumberFormatException; callers get the exception, not a part-filled
        // bean.
        assertThrows(IndexOutOfBoundsException.class,
                () -> RecordScreenBean.Companion.parseInto(new RecordScreenBean(), "2,50,1.5"));
        assertThrows(NumberFormatException.class,
                () -> RecordScreenBean.Companion.parseInto(new RecordScreenBean(), "2,later,1.5,3.0"));
        assertThrows(NumberFormatException.class,
                () -> RecordScreenBean.Companion.parseInto(new RecordScreenBean(), ""));
    }

    @Test
    public void screenHeaderKeepsDefaultsForMissingOrWrongFields() throws Exception {
        ScreenInfoBean screen = ScreenInfoBean.Companion.parse(
                new JSONObject("{\"screenWidth\":1080,\"screenHeight\":\"tall\",\"safeTopHeight\":\"24\"}"));
        assertEquals(1080, screen.getScreenWidth());
        // "tall" is not numeric and density is absent, so both stay 0, while the string "24" is
        // still read as 24.
        assertEquals(0, screen.getScreenHeight());
        assertEquals(0, screen.getScreenDensity());
        assertEquals(24, screen.getSafeTopHeight());
    }
}
