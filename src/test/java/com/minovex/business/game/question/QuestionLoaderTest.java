/*
 * Tests QuestionLoader.parseQuestion on hand-written JSON and on every shipped question asset. The
 * first three tests fix how the JSON fields map to a QuestionBean, how the mode argument and the
 * "diff" field combine, what the defaults are, and that an image without a palette yields null.
 * The last test reads each listed file from src/main/assets/config and joins files shaped as an
 * object of arrays into one array. It then checks each puzzle's size, characters and palette, and
 * that every id is unique across all files.
 */
package com.minovex.business.game.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.minovex.business.game.GameMode;
import com.minovex.business.game.question.bean.QuestionBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class QuestionLoaderTest {

    @Test
    public void parseQuestionReadsTheFieldsAndPalette() throws Exception {
        // The short keys w and h become width and height, and image.def becomes the colour map
        // keyed by the palette index as a string.
        JSONObject obj = new JSONObject("{\"id\":7,\"w\":2,\"h\":1,\"question\":\"oX\",\"name\":\"pair\","
                + "\"multiple\":2,\"bytes\":1,\"image\":{\"colors\":\"AAE=\",\"def\":{\"0\":\"ffffff\",\"1\":\"000000\"}}}");
        QuestionBean bean = QuestionLoader.parseQuestion(obj, GameMode.HARD);
        assertEquals(7, bean.getId());
        assertEquals(2, bean.getWidth());
        assertEquals(1, bean.getHeight());
        assertEquals("oX", bean.getQuestion());
        assertEquals(2, bean.getMultiple());
        assertEquals(GameMode.HARD, bean.getGameMode());
        assertEquals("000000", bean.getColorMap().get("1"));
    }

    @Test
    public void parseQuestionTakesDiffOnlyWithoutAModeAndDefaultsTheRest() throws Exception {
        // When the mode is UNKNOWN, "diff" decides it ("hard" gives HARD). When the mode is null
        // and there is no diff, the mode falls back to EASY, multiple and bytes to 1, and with no
        // image the colour map stays null.
        QuestionBean hard = QuestionLoader.parseQuestion(new JSONObject("{\"diff\":\"hard\",\"question\":\"o\"}"), GameMode.UNKNOWN);
        assertEquals(GameMode.HARD, hard.getGameMode());
        QuestionBean plain = QuestionLoader.parseQuestion(new JSONObject("{\"question\":\"o\"}"), null);
        assertEquals(GameMode.EASY, plain.getGameMode());
        assertEquals(1, plain.getMultiple());
        assertEquals(1, plain.getBytes());
        assertNull(plain.getColorMap());
    }

    @Test
    public void parseQuestionRejectsAnImageWithoutPalette() throws Exception {
        // An image block that has colours but no "def" palette makes the whole question null.
        assertNull(QuestionLoader.parseQuestion(new JSONObject("{\"question\":\"o\",\"image\":{\"colors\":\"AA==\"}}"), GameMode.EASY));
    }

    /**
     * Every question file the banks read parses into puzzles whose cells, picture and palette
     * agree, with ids that are unique (lookups by id search across files).
     */
    @Test
    public void everyShippedQuestionParsesWithOneCellPerCharacter() throws Exception {
        File dir = new File("src/main/assets/config");
        String[] files = {"defaultQb.json", "question_challenge_10X10.json", "question_challenge_15X15.json",
                "question_challenge_20X20.json", "question_level_easy", "question_level_medium",
                "question_level_hard", "question_level_expert", "question_level_guide",
                "question_normal_giant", "question_normal_beginner", "question_dc_giant", "question_dc_beginner",
                "question_activity_giant", "question_activity_beginner", "question_challenge_giant",
                "question_challenge_beginner"};
        // One set is shared by all files, so an id that appears in two different files also fails.
        Set<Integer> ids = new HashSet<>();
        for (String name : files) {
            String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
            JSONArray all = new JSONArray();
            // A file that begins with '{' is an object whose every key holds an array of puzzles,
            // and these are joined into one array; any other file is a bare array. Key order does
            // not affect the checks, which look at each puzzle on its own.
            if (text.trim().startsWith("{")) {
                JSONObject layers = new JSONObject(text);
                for (Iterator<String> it = layers.keys(); it.hasNext(); ) {
                    JSONArray layer = layers.getJSONArray(it.next());
                    for (int i = 0; i < layer.length(); i++) all.put(layer.get(i));
                }
            } else {
                all = new JSONArray(text);
            }
            // An empty file fails, and the message names the file.
            assertTrue(name, all.length() > 0);
            for (int i = 0; i < all.length(); i++) {
                QuestionBean q = QuestionLoader.parseQuestion(all.getJSONObject(i), GameMode.UNKNOWN);
                assertNotNull(name, q);
                // HashSet.add returns false for an id it already holds; the message gives the file
                // and the id.
                assertTrue(name + " id " + q.getId(), ids.add(q.getId()));
                // One character per cell: a 10x10 puzzle needs a question 100 characters long.
                assertEquals(name, q.getWidth() * q.getHeight(), q.getQuestion().length());
                // Only o, O, x and X may appear, and the next check requires at least one o or O,
                // so no puzzle is blank.
                assertTrue(name, q.getQuestion().matches("[oOxX]+"));
                assertTrue(name, q.getQuestion().matches(".*[oO].*"));
                // The colour list has one entry per cell, and every entry must be a key of the
                // palette.
                assertEquals(name, q.getWidth() * q.getHeight(), q.getColorList().size());
                assertTrue(name, q.getColorMap().keySet().containsAll(q.getColorList()));
            }
        }
    }
}
