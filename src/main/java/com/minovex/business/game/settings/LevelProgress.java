/*
 * Tracks the player's level and tutorial progress: KvStore holds the saved numbers, and a LiveData
 * mirrors the level for observers. init must run before nextLevel or setLevel, which use the
 * LiveData it creates.
 */
package com.minovex.business.game.settings;

import androidx.lifecycle.MutableLiveData;

import com.minovex.save.KvStore;

public class LevelProgress {
    private static class InstanceHolder {
        private static final LevelProgress INSTANCE = new LevelProgress();
    }

    public static LevelProgress getInstance() {
        return InstanceHolder.INSTANCE;
    }
    private MutableLiveData<Integer> levelData;


    /**
     * isTeachFinished becomes true after two calls.
     */
    public void advanceTeachStep() {
        int val = KvStore.getInstance().getInt("key_level_teach_step_prefect", 0);
        KvStore.getInstance().putInt("key_level_teach_step_prefect", val + 1);
    }

    public int getLevel() {
        // Gives 0 before init, or while the value is null.
        if (levelData == null) {
            return 0;
        }
        if (levelData.getValue() == null) {
            return 0;
        }
        return levelData.getValue();
    }

    public void init() {
        int val = KvStore.getInstance().getInt("key_game_level", 1);
        // init runs on a start-up pool thread, where setValue is refused
        levelData = new MutableLiveData<>(val);
    }

    public boolean isEarlyGame() {
        // Also true before init, since getLevel then returns 0.
        return getLevel() < 100;
    }

    public boolean isTeachFinished() {
        int val = KvStore.getInstance().getInt("key_level_teach_step_prefect", 0);
        return val >= 2;
    }

    public void nextLevel() {
        // Increments the stored level, not the LiveData, so a value set by setLevel does not
        // affect it; postValue updates observers later on the main thread.
        int val = KvStore.getInstance().getInt("key_game_level", 1);
        KvStore.getInstance().putInt("key_game_level", val + 1);
        levelData.postValue(val + 1);
    }

    public void setLevel(int level) {
        // Changes only the observed value, not the stored level.
        levelData.postValue(level);
    }

}
