package com.minovex.save;

import java.util.Map;

/**
 * The achievement table: the built-in entries of {@link DefaultAchievements}, keyed by id.
 */
public class AchievementConfig {

    private AchievementConfig() {
    }

    public static Map<Integer, AchievementConfigItem> getConfigs() {
        return new DefaultAchievements().getAchievements();
    }

    /**
     * One achievement. thresholds and counts are comma-separated lists of the same length.
     */
    public static class AchievementConfigItem {
        public int id;
        public int type;
        public String thresholds;
        public int limit;
        public int level;
        public int points;
        public int titleRes;
        public int iconRes;
        public String counts;
        public String description;
        public int order;
    }
}
