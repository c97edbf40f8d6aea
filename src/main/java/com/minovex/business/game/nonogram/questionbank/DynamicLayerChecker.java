/*
 * Decides after a game whether the player's difficulty layer for that mode goes up, goes down or
 * stays the same. A one-shot per-mode "_isLayerChange" flag in the key-value store takes priority.
 * LayerConfigBase raises that flag when the default layer group changes, and while it is set only
 * the just-finished game is judged. The flag is then cleared. Otherwise the decision comes from
 * recent games read from the repository, and the newest of them must be a win.
 * decideGameLayerState is the entry point the question bank calls; it only logs and then
 * delegates.
 */
package com.minovex.business.game.nonogram.questionbank;

import com.minovex.AppInfo;
import com.minovex.business.game.GameMode;
import com.minovex.data.bean.GameData;
import com.minovex.data.db.entity.PuzzleGame;
import com.minovex.save.KvStore;
import com.minovex.repository.GameRepository;

import java.util.List;

public class DynamicLayerChecker extends LayerConfigBase {

    /**
     * Kept separately from the base class so this class can query recent games. A null repository
     * makes every decision NO_CHANGE.
     */
    private final GameRepository dataSource;

    public DynamicLayerChecker(GameRepository dataSource,
                               KvStore preferenceStore) {
        super(dataSource, preferenceStore);
        this.dataSource = dataSource;
    }

    /**
     * A game qualifies only with state 15 and no death. The flag path is checked before any
     * history is read.
     */
    private LayerState computeLayerState(GameData bean, GameMode gameMode) {

        if (dataSource == null) {
            return LayerState.NO_CHANGE;
        }

        KvStore preferenceStore = KvStore.getInstance();
        String layerChangeKey = gameMode.getName() + "_isLayerChange";
        boolean isLayerChange = preferenceStore.getBoolean(layerChangeKey, false);

        if (isLayerChange) {
            // Cleared before the game is judged, so the override applies to exactly one decision
            // for this mode.
            KvStore.getInstance().putBoolean(gameMode.getName() + "_isLayerChange", false);
            if (bean != null && !bean.isEmpty()) {
                if (bean.isGameFinished() && !bean.isDeath()) {
                    return LayerState.ADD;
                } else {
                    return LayerState.SUBTRACT;
                }
            }
            // With the flag set but no usable game data, the flag is still consumed and nothing
            // changes.
            return LayerState.NO_CHANGE;
        }

        List<PuzzleGame> recentGames = dataSource.getRecentGames(gameMode);
        if (recentGames == null || recentGames.size() == 0) {
            return LayerState.NO_CHANGE;
        }

        // With one to three stored games, index 0 alone decides. It is treated as the most recent
        // game, and the result is ADD or SUBTRACT, never NO_CHANGE.
        if (recentGames.size() <= 3) {
            // No reference history.
            PuzzleGame recent = recentGames.get(0);
            if (recent.getState() == 15 && !recent.isDeath()) {
                return LayerState.ADD;
            } else {
                return LayerState.SUBTRACT;
            }
        }

        PuzzleGame recent = recentGames.get(0);
        if (recent.getState() != 15 || recent.isDeath()) {
            return LayerState.SUBTRACT;
        }

        // The loop includes index 0, so the newest game must also not be a replay. Example: the
        // newest game is a clean win and the second game is a death, giving 2 of 3, so the result
        // is NO_CHANGE rather than SUBTRACT.
        int successCount = 0;
        // Only the first three entries are examined, however many are returned.
        int count = 3;
        for (int i = 0; i < count; i++) {
            PuzzleGame g = recentGames.get(i);
            if (g.getState() == 15 && !g.isDeath() && !g.isReply()) {
                successCount++;
            }
        }
        if (successCount == count) {
            return LayerState.ADD;
        } else {
            return LayerState.NO_CHANGE;
        }
    }


    /**
     * win and currentLayer appear only in debug logs; the decision itself is made from stored
     * flags and stored games.
     */
    @Override
    public LayerState decideGameLayerState(GameData bean, boolean win, int currentLayer) {
        GameMode gameMode = bean.getGameMode();
        if (AppInfo.isDebugMode()) {
            log(gameMode.getName() +
                    " current layer:" + currentLayer +
                    " isWin:" + win);
            log("execute in thread:" + Thread.currentThread().getName());
        }


        return computeLayerState(bean, gameMode);
    }


}
