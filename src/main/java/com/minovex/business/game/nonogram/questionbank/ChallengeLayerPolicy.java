/*
 * Decides when a challenge board size should move up or down a difficulty layer. parseConfig turns
 * each size's JSON array into a LayerRange. decideLayerState combines two PrefsUtil values, a
 * per-layer, per-size play counter and a per-size new-user flag, with the games that
 * GameRepository returns for that size. ChallengeQuestionBank applies the resulting ADD or
 * SUBTRACT and resets the counter when the layer actually moves.
 */
package com.minovex.business.game.nonogram.questionbank;

import androidx.collection.ArrayMap;

import com.minovex.business.game.GameSize;
import com.minovex.common.utils.PrefsUtil;
import com.minovex.data.db.entity.PuzzleGame;
import com.minovex.repository.GameRepository;
import com.minovex.save.KvStore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChallengeLayerPolicy extends LayerPolicy<GameSize> {

    public ChallengeLayerPolicy(GameRepository recordRepo, KvStore preferenceStore) {
        super(recordRepo, preferenceStore);
    }

    @Override
    public void parseConfig(JSONObject config) {
        GameSize[] gameSizes = GameSize.getSizes();
        // The map is created only on the first parse; later parses overwrite the entry for each
        // size.
        if (ranges == null) {
            ranges = new ArrayMap<>(gameSizes.length);
        }
        for (GameSize gameSize : gameSizes) {
            JSONArray jsonArray = config.optJSONArray(gameSize.getName());
            // A missing array gives the range 0–0, and an array [1, 4] gives min 1 and max 4, with
            // any middle elements ignored.
            int min = jsonArray != null?jsonArray.optInt(0, 0):0;
            int max = jsonArray != null?jsonArray.optInt(jsonArray.length() - 1, 0):0;

            LayerRange range = new LayerRange(min, max);

            ranges.put(gameSize, range);
        }
    }

    @Override
    public int getInitialLayer(GameSize param) {
        return getMinLayerFor(param);
    }

    @Override
    public LayerState decideLayerState(GameSize param, int currentLayer) {



        String key = "is_challenge_new_user_by_" + param.getName();
        String key1 = "challenge_numbers_of_game_by_" + currentLayer + "_" + param.getName();

        boolean isNewUser = PrefsUtil.getBoolean(key, true);
        // The counter starts at 1 and counts calls at this layer; while it is below 3 a call only
        // bumps it, so the general repository check first happens on the third call.
        int nogCount = PrefsUtil.getInt(key1, 1);

        // 新手规则
        if (isNewUser && nogCount == 2) {
            // The new-user shortcut fires at most once per size because the flag is cleared before
            // the check; if the check fails, the call falls through to the counter path, which
            // stores 3.
            PrefsUtil.putBoolean(key, false);
            List<PuzzleGame> games = recordRepo.queryGames(param.getWidth(), param.getHeight());
            if (games.size() >= 1) {

                PuzzleGame puzzleGame = games.get(0);
                if (puzzleGame.getState() == 15
                        && !puzzleGame.isReply() && !puzzleGame.isDeath()) {
                    return LayerState.ADD;
                }
            }
        }

        // 普通调整难度验证
        if (nogCount < 3) {
            PrefsUtil.putInt(key1, nogCount + 1);
            return LayerState.NO_CHANGE;
        }

        List<PuzzleGame> puzzleGames = recordRepo.queryGames(param.getWidth(), param.getHeight());
        if (puzzleGames.size() < 3) {
            // Fewer than three games leaves the counter untouched, so the next call checks the
            // repository again.
            return LayerState.NO_CHANGE;
        }
        // Counts every returned game with state 15 that is neither a replay nor a death: exactly 3
        // gives ADD, 0 or 1 gives SUBTRACT, and 2 or more than 3 keeps the layer and bumps the
        // counter.
        int success = 0;
        for (PuzzleGame puzzleGame : puzzleGames) {
            if (puzzleGame.getState() == 15 && !puzzleGame.isDeath() && !puzzleGame.isReply()) {
                success++;
            }
        }
        if (success == 3) {
            return LayerState.ADD;
        } else if (success <= 1) {
            return LayerState.SUBTRACT;
        }
        PrefsUtil.putInt(key1, nogCount + 1);
        return LayerState.NO_CHANGE;
    }
}
