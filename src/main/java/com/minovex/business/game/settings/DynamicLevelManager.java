/*
 * Picks the difficulty for dynamic levels and changes it after each result. It saves the mode,
 * guide state, easy-level counter and per-mode surplus flags in KvStore. load must run first,
 * because it builds the flag map and the mode list that setMode and the surplus helpers use.
 * advanceMode climbs from MEDIUM to HARD to EXPERT on success, and drops to EASY for one to three
 * levels on failure or after EXPERT. setMode skips a mode whose surplus flag is false, and when
 * every flag is false, all are set back to true.
 */
package com.minovex.business.game.settings;

import android.util.ArrayMap;

import com.minovex.business.game.GameMode;
import com.minovex.business.game.question.QuestionBankManager;
import com.minovex.common.utils.PrefsUtil;
import com.minovex.save.KvStore;

public class DynamicLevelManager {

    /**
     * One flag per mode in modes, mirroring the KvStore value under surplusKey; setMode skips a
     * mode whose flag is false.
     */
    private ArrayMap<GameMode, Boolean> surplusFlags;
    private static class InstanceHolder {
        private static final DynamicLevelManager INSTANCE = new DynamicLevelManager();
    }

    public static DynamicLevelManager getInstance() {
        return DynamicLevelManager.InstanceHolder.INSTANCE;
    }

    private boolean guideShowing;
    private GameMode mode;
    private GameMode[] modes;
    /**
     * Easy levels still to play before returning to MEDIUM; setEasyLevelsLeft saves it.
     */
    private int easyLevelsLeft;

    private String surplusKey(GameMode mode) {
        return "dynamic_level_" + mode.getName() + "_question_surplus";
    }

    private boolean hasSurplus(GameMode mode) {
        // A mode missing from the map counts as having no surplus.
        Boolean flag = surplusFlags.get(mode);
        return flag != null && flag;
    }

    private void resetSurplus() {
        for (GameMode mode : modes) {
             KvStore.getInstance().putBoolean(surplusKey(mode), true);
            surplusFlags.put(mode, true);
        }
    }

    private void refillSurplusIfNone() {
        boolean hasNone = true;
        for (GameMode key : surplusFlags.keySet()) {
            if (hasSurplus(key)) {
                hasNone = false;
            }
        }
        // When every mode is exhausted all flags are reset to true, so after this runs the map is
        // never all false.
        if (hasNone) {
            resetSurplus();
        }
    }

    private void setEasyLevelsLeft(int levelsLeft) {
        easyLevelsLeft = levelsLeft;
        KvStore.getInstance().putInt("key_level_easy_last", easyLevelsLeft);
    }


    public GameMode getCurrentMode() {
        // While the guide is showing, callers get UNKNOWN instead of the stored mode.
        if (guideShowing) {
            return GameMode.UNKNOWN;
        }
        return mode;
    }

    public void load() {
        guideShowing = KvStore.getInstance().getBoolean("key_dynamic_level_guide_state", true);
        if (PrefsUtil.getBoolean("is_level_state_change", false)
            || QuestionBankManager.isAdvanced(mode)) {
            endGuide();
        }
        // Defaults to MEDIUM when no mode was ever saved.
        mode = GameMode.fromInt(KvStore.getInstance().getInt("key_dynamic_level_mode", GameMode.MEDIUM.getValue()));
        easyLevelsLeft = KvStore.getInstance().getInt("key_level_easy_last", 0);
        surplusFlags = new ArrayMap<>();
        modes = new GameMode[]{GameMode.EASY, GameMode.MEDIUM, GameMode.HARD, GameMode.EXPERT};
        for (GameMode mode : modes) {
            boolean flag = KvStore.getInstance().getBoolean(surplusKey(mode), true);
            surplusFlags.put(mode, flag);
        }
    }

    public boolean isGuideShowing() {
        return guideShowing;
    }

    public void setMode(GameMode mode) {
        // Refilling first ensures at least one mode has surplus before the check below.
        refillSurplusIfNone();
        this.mode = mode;
        KvStore.getInstance().putInt("key_dynamic_level_mode", mode.getValue());
        // An exhausted mode is passed over by advancing as if the level had been won.
        if (!hasSurplus(mode)) {
            advanceMode(true);
        }
    }

    public void endGuide() {
        guideShowing = false;
        KvStore.getInstance().putBoolean("key_dynamic_level_guide_state", false);
    }

    public void clearSurplus(GameMode mode) {
        KvStore.getInstance().putBoolean(surplusKey(mode), false);
        surplusFlags.put(mode, false);
        refillSurplusIfNone();
    }


    public void advanceMode(boolean success) {
        switch (mode) {
            case EASY:
                // Example: after a HARD failure the counter is 2; the next advance makes it 1 and
                // stays EASY, and the one after makes it 0 and moves to MEDIUM.
                setEasyLevelsLeft(easyLevelsLeft - 1);
                if (this.easyLevelsLeft <= 0) {
                    setMode(GameMode.MEDIUM);
                } else {
                    setMode(GameMode.EASY);
                }
                break;

            case MEDIUM:
                if (success) {
                    setMode(GameMode.HARD);
                } else {
                    setEasyLevelsLeft(1);
                    setMode(GameMode.EASY);
                }
                break;

            case HARD:
                if (success) {
                    setMode(GameMode.EXPERT);
                } else {
                    setEasyLevelsLeft(2);
                    setMode(GameMode.EASY);
                }
                break;

            case EXPERT:
                // EXPERT always drops to EASY for three levels, whatever the result.
                setEasyLevelsLeft(3);
                setMode(GameMode.EASY);
                break;
            default:
                break;
        }
    }
}
