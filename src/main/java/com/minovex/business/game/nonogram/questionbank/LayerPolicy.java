/*
 * Abstract base for the policies that question banks use to pick and move layers. Each policy
 * holds a map from a bank parameter (a board size or a game mode) to an inclusive LayerRange
 * filled by parseConfig, reads layer bounds from that map, and overrides whichever decision method
 * its bank calls.
 */
package com.minovex.business.game.nonogram.questionbank;

import androidx.collection.ArrayMap;

import com.minovex.business.game.GameMode;
import com.minovex.data.bean.GameData;
import com.minovex.repository.GameRepository;
import com.minovex.save.KvStore;

import org.json.JSONObject;

/**
 * 管理当前{@link QuestionBank}层处于哪一层，以及如何根据当前状态来调整层级。
 */
public abstract class LayerPolicy<T> {
    /**
     * Null until parseConfig runs; every lookup below treats that as an empty map.
     */
    protected ArrayMap<T, LayerRange> ranges;
    protected GameRepository recordRepo;
    protected KvStore preferenceStore;

    public LayerPolicy(GameRepository recordRepo, KvStore preferenceStore) {
        this.recordRepo = recordRepo;
        this.preferenceStore = preferenceStore;
    }


    public GameMode getModeForLayer(int currentLayer) {
        return GameMode.UNKNOWN;
    }

    public LayerRange getRange(T param) {
        if (ranges == null) return null;
        return ranges.get(param);
    }

    /**
     * Returns 0 both before the config is parsed and for a param with no range, so callers cannot
     * tell these cases from a real bound of 0.
     */
    public int getMaxLayerFor(T param) {
        if (ranges == null) return 0;
        LayerRange range = ranges.get(param);
        if (range == null) {
            return 0;
        } else {
            return range.maxLayer;
        }
    }

    public int getMinLayerFor(T param) {
        if (ranges == null) return 0;
        LayerRange range = ranges.get(param);
        if (range == null) {
            return 0;
        } else {
            return range.minLayer;
        }
    }


    public abstract void parseConfig(JSONObject config);

    public abstract int getInitialLayer(T param);

    /**
     * 根据当前游戏数据的状态，来决定之后的题库层级走向。
     *
     * @param gameData 当前游戏数据
     * @param success  当前游戏是否成功
     * @return 返回新的层级状态
     */
    public LayerState decideGameLayerState(GameData gameData, boolean success, int currentLayer) {
        // Returns null unless a subclass overrides it, and null matches neither ADD nor SUBTRACT.
        return null;
    }

    /**
     * Counterpart that takes the bank parameter instead of a finished game; it also returns null
     * unless overridden.
     */
    public LayerState decideLayerState(T param, int currentLayer) {
        return null;
    }

    /**
     * Immutable bounds; GameModeLayerPolicy treats both ends as inclusive.
     */
    protected static class LayerRange {
        private final int minLayer;
        private final int maxLayer;

        LayerRange(int min, int max) {
            this.minLayer = min;
            this.maxLayer = max;
        }

        protected int getMaxLayer() {
            return maxLayer;
        }

        protected int getMinLayer() {
            return minLayer;
        }
    }
}
