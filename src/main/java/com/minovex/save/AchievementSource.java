/*
 * getAchievements delegates to buildAchievements, so each call gets whatever map the subclass
 * builds then.
 */
package com.minovex.save;

import java.util.TreeMap;

public abstract class AchievementSource {
    protected abstract TreeMap<Integer, AchievementConfig.AchievementConfigItem> buildAchievements();

    public TreeMap<Integer, AchievementConfig.AchievementConfigItem> getAchievements() {
        return buildAchievements();
    }
}
