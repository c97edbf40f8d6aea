/*
 * Maps a single shared difficulty layer onto a game mode and judges from one finished game whether
 * that layer should move.
 */
package com.minovex.business.game.nonogram.questionbank;

import com.minovex.business.game.GameMode;
import com.minovex.data.bean.GameData;
import com.minovex.repository.GameRepository;
import com.minovex.save.KvStore;

public class GameModeLayerPolicy extends LayerConfigBase {

    public GameModeLayerPolicy(GameRepository recordRepo, KvStore preferenceStore) {
        super(recordRepo, preferenceStore);
    }

    @Override
    public GameMode getModeForLayer(int currentLayer) {

        for (GameMode gameMode : GameMode.getModes()) {
            if (ranges.containsKey(gameMode)) {
                LayerRange range = ranges.get(gameMode);
                if (currentLayer >= range.getMinLayer() && currentLayer <= range.getMaxLayer()) {
                    return gameMode;
                }
            }
        }


        return GameMode.UNKNOWN;
    }

    @Override
    public LayerState decideGameLayerState(GameData gameData, boolean success, int currentLayer) {

        // Replay is checked first, so a replayed game never moves the layer even if it failed.
        // Otherwise failure, restart or death lowers the layer, a win with at most one mistake
        // raises it, and a win with two or more mistakes keeps it.
        if (gameData.isReply()) {
            return LayerState.NO_CHANGE;
        }
        if (!success || gameData.isRestart() || gameData.isDeath()) {
            return LayerState.SUBTRACT;
        }

        if (gameData.getMistake() <= 1) {
            return LayerState.ADD;
        }

        return LayerState.NO_CHANGE;
    }
}
