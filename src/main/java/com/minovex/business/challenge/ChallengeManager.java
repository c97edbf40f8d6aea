package com.minovex.business.challenge;

import com.minovex.business.game.GameSize;
import com.minovex.save.KvStore;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stage and stars of the size challenge, one level per board size, kept in {@link KvStore}. A won
 * challenge game earns one star per life left; enough stars finish the stage and start the next.
 * When a result finishes a stage, the level keeps the stage and stars it had before (its saved
 * state) until the challenge screen has played the level-up animation.
 */
public class ChallengeManager {
    private static final int STARS_PER_STAGE = 10;

    private static final class Holder {
        private static final ChallengeManager INSTANCE = new ChallengeManager();
    }

    public static ChallengeManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Stars needed to finish the given stage: 10 for stage 1, 20 for stage 2, and so on.
     */
    public static int getStarTotal(int stage) {
        return STARS_PER_STAGE * Math.max(1, stage);
    }

    private final Map<GameSize, ChallengeLevel> levels = new EnumMap<>(GameSize.class);

    private ChallengeManager() {
    }

    public synchronized void init() {
        for (GameSize size : GameSize.getSizes()) {
            levels.put(size, load(size));
        }
    }

    public synchronized ChallengeLevel getChallengeLevel(GameSize size) {
        ChallengeLevel level = levels.get(size);
        if (level == null) {
            level = load(size);
            levels.put(size, level);
        }
        return level;
    }

    /**
     * Stores a won challenge game: one star per life left (none below zero).
     */
    public void saveResult(GameSize size, int lives) {
        addStars(size, Math.max(0, lives));
    }

    public synchronized void addStars(GameSize size, int stars) {
        ChallengeLevel level = getChallengeLevel(size);
        int stage = level.stage;
        int total = level.stars + stars;
        while (total >= getStarTotal(stage)) {
            total -= getStarTotal(stage);
            stage++;
        }
        if (stage != level.stage) {
            level.savedStage = level.stage;
            level.savedProgress = level.stars;
            level.savedState = true;
        }
        level.stage = stage;
        level.stars = total;
        save(size, level);
    }

    /**
     * The level-up animation has been shown: the saved state is dropped.
     */
    public synchronized void onChallengeAnimEnd(GameSize size) {
        resetLevel(size);
    }

    public synchronized void resetLevel(GameSize size) {
        ChallengeLevel level = getChallengeLevel(size);
        level.savedState = false;
        save(size, level);
    }

    /**
     * Reads the level of this size again from the store.
     */
    public synchronized void refreshLevel(GameSize size) {
        levels.put(size, load(size));
    }

    private static String key(GameSize size, String name) {
        return "challenge_" + name + "_" + size.getName();
    }

    private static ChallengeLevel load(GameSize size) {
        KvStore store = KvStore.getInstance();
        ChallengeLevel level = new ChallengeLevel();
        level.stage = Math.max(1, store.getInt(key(size, "stage"), 1));
        level.stars = store.getInt(key(size, "stars"), 0);
        level.savedState = store.getBoolean(key(size, "saved_state"), false);
        level.savedStage = store.getInt(key(size, "saved_stage"), level.stage);
        level.savedProgress = store.getInt(key(size, "saved_stars"), 0);
        return level;
    }

    private static void save(GameSize size, ChallengeLevel level) {
        KvStore store = KvStore.getInstance();
        store.putInt(key(size, "stage"), level.stage);
        store.putInt(key(size, "stars"), level.stars);
        store.putBoolean(key(size, "saved_state"), level.savedState);
        store.putInt(key(size, "saved_stage"), level.savedStage);
        store.putInt(key(size, "saved_stars"), level.savedProgress);
    }

    /**
     * One size's stage (from 1) and the stars earned in it, plus the stage and stars before the
     * last stage was finished while that level-up is still to be shown.
     */
    public static class ChallengeLevel {
        private int stage = 1;
        private int stars;
        private boolean savedState;
        private int savedStage = 1;
        private int savedProgress;

        public int getStage() {
            return stage;
        }

        public int getStars() {
            return stars;
        }

        public boolean hasSavedState() {
            return savedState;
        }

        public int getSavedStage() {
            return savedStage;
        }

        public int getSavedProgress() {
            return savedProgress;
        }
    }
}
