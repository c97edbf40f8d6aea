/*
 * Checks two layer policies built with null arguments, so they use only what each test passes in.
 * ChallengeLayerPolicy reads a JSON object keyed by board size: the first array entry of each size
 * gives its initial and minimum layer, and the last entry gives its maximum. GameModeLayerPolicy
 * maps a finished game's win flag, mistake count, death flag and replay flag to a LayerState.
 */
package com.minovex.business.game.nonogram.questionbank;

import static org.junit.Assert.assertEquals;

import com.minovex.business.game.GameSize;
import com.minovex.data.bean.GameData;

import org.json.JSONObject;
import org.junit.Test;

public class LayerPolicyTest {

    @Test
    public void challengeRangesComeFromTheFirstAndLastEntry() throws Exception {
        ChallengeLayerPolicy policy = new ChallengeLayerPolicy(null, null);
        // Before any config is parsed, the maximum is 0.
        assertEquals(0, policy.getMaxLayerFor(GameSize.TEN));
        // Example: "10X10":[2,3,5] gives initial 2 and max 5; the single entry in "20X20":[4]
        // makes both min and max 4.
        policy.parseConfig(new JSONObject("{\"10X10\":[2,3,5],\"20X20\":[4]}"));
        assertEquals(2, policy.getInitialLayer(GameSize.TEN));
        assertEquals(5, policy.getMaxLayerFor(GameSize.TEN));
        assertEquals(4, policy.getMinLayerFor(GameSize.TWENTY));
        assertEquals(4, policy.getMaxLayerFor(GameSize.TWENTY));
        // a size the config leaves out gets 0..0
        assertEquals(0, policy.getInitialLayer(GameSize.FIFTEEN));
        assertEquals(0, policy.getMaxLayerFor(GameSize.FIFTEEN));
    }

    @Test
    public void aGameMovesItsModeLayerByResultAndMistakes() {
        GameModeLayerPolicy policy = new GameModeLayerPolicy(null, null);
        GameData game = new GameData();
        game.setMistake(1);
        // On a win, one mistake moves the layer up and two hold it; a loss with two mistakes moves
        // it down.
        assertEquals(LayerState.ADD, policy.decideGameLayerState(game, true, 5));
        game.setMistake(2);
        assertEquals(LayerState.NO_CHANGE, policy.decideGameLayerState(game, true, 5));
        assertEquals(LayerState.SUBTRACT, policy.decideGameLayerState(game, false, 5));
        game.setMistake(0);
        game.setDeath(true);
        // A death moves the layer down even on a win with no mistakes.
        assertEquals(LayerState.SUBTRACT, policy.decideGameLayerState(game, true, 5));
        // a replay never moves the layer, not even when it failed
        game.setReply(true);
        assertEquals(LayerState.NO_CHANGE, policy.decideGameLayerState(game, false, 5));
    }
}
