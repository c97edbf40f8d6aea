/*
 * Builds the built-in achievement table as a TreeMap keyed by each item's id. Every item sets the
 * same fields: type, level, limit, points, title and icon resources, and two comma-separated
 * strings, thresholds and counts. In every item here those two strings hold the same number of
 * entries: seven, five, six or one. Items of types 3, 5 and 6 form series by level that differ
 * only in level, resources and counts. Variable suffixes run one below the ids, and the map key
 * comes from the id field, not the variable name.
 */
package com.minovex.save;

import com.beatles.puzzle.nonogram.R;

import java.util.TreeMap;

public class DefaultAchievements extends AchievementSource {
    @Override
    protected TreeMap<Integer, AchievementConfig.AchievementConfigItem> buildAchievements() {
        // Ascending integer order; subtraction cannot overflow because the ids stay between 1 and
        // 15. A repeated id would make put replace the earlier item.
        TreeMap<Integer, AchievementConfig.AchievementConfigItem> map = new TreeMap<>((o1, o2) -> o1 - o2);


        AchievementConfig.AchievementConfigItem item0 = new AchievementConfig.AchievementConfigItem();
        // Type 1, with seven thresholds and the only limit of 1; every other item uses 999.
        item0.id = 1;
        item0.type = 1;
        item0.thresholds = "3,7,14,30,60,180,365";
        item0.limit = 1;
        item0.level = 999;
        item0.points = 30;
        item0.titleRes = R.string.key_achievement_dc_continuous;
        item0.iconRes = R.mipmap.key_achievement_dc_continuous_icon;
        item0.counts = "6065,2410,1371,330,19,14,13";
        map.put(item0.id, item0);

        AchievementConfig.AchievementConfigItem item1 = new AchievementConfig.AchievementConfigItem();
        // Type 2, with five thresholds and five counts, awarding 70 points.
        item1.id = 2;
        item1.type = 2;
        item1.thresholds = "3,7,14,30,60";
        item1.limit = 999;
        item1.level = 999;
        item1.points = 70;
        item1.titleRes = R.string.key_achievement_winning_streak;
        item1.iconRes = R.mipmap.key_achievement_winning_streak_icon;
        item1.counts = "19648,10621,5011,1733,45";
        map.put(item1.id, item1);

        AchievementConfig.AchievementConfigItem item2 = new AchievementConfig.AchievementConfigItem();
        // First of four type 3 items, levels 1 to 4. Levels 1 and 2 use thresholds 5 to 100, and
        // levels 3 and 4 add a leading 1.
        item2.id = 3;
        item2.type = 3;
        item2.thresholds = "5,10,20,50,100";
        item2.limit = 999;
        item2.level = 1;
        item2.points = 60;
        item2.titleRes = R.string.key_achievement_complete_easy;
        item2.iconRes = R.mipmap.key_achievement_complete_easy_icon;
        item2.counts = "3743,2256,1237,580,260";
        map.put(item2.id, item2);

        AchievementConfig.AchievementConfigItem item3 = new AchievementConfig.AchievementConfigItem();
        // Same thresholds and points as id 3; only level, title, icon and counts differ.
        item3.id = 4;
        item3.type = 3;
        item3.thresholds = "5,10,20,50,100";
        item3.limit = 999;
        item3.level = 2;
        item3.points = 60;
        item3.titleRes = R.string.key_achievement_complete_medium;
        item3.iconRes = R.mipmap.key_achievement_complete_medium_icon;
        item3.counts = "3686,2517,1698,848,373";
        map.put(item3.id, item3);

        AchievementConfig.AchievementConfigItem item4 = new AchievementConfig.AchievementConfigItem();
        // Level 3 has six thresholds starting at 1, so its counts string also has six entries.
        item4.id = 5;
        item4.type = 3;
        item4.thresholds = "1,5,10,20,50,100";
        item4.limit = 999;
        item4.level = 3;
        item4.points = 60;
        item4.titleRes = R.string.key_achievement_complete_hard;
        item4.iconRes = R.mipmap.key_achievement_complete_hard_icon;
        item4.counts = "5652,2104,1503,1128,454,221";
        map.put(item4.id, item4);

        AchievementConfig.AchievementConfigItem item5 = new AchievementConfig.AchievementConfigItem();
        // Same shape as id 5 apart from level 4 and its own resources and counts.
        item5.id = 6;
        item5.type = 3;
        item5.thresholds = "1,5,10,20,50,100";
        item5.limit = 999;
        item5.level = 4;
        item5.points = 60;
        item5.titleRes = R.string.key_achievement_complete_expert;
        item5.iconRes = R.mipmap.key_achievement_complete_expert_icon;
        item5.counts = "3312,1612,1209,931,466,176";
        map.put(item5.id, item5);

        AchievementConfig.AchievementConfigItem item7 = new AchievementConfig.AchievementConfigItem();
        // Type 4, with the same level value of 999 as types 1 and 2 and six thresholds from 7 to
        // 365.
        item7.id = 8;
        item7.type = 4;
        item7.thresholds = "7,14,30,60,180,365";
        item7.limit = 999;
        item7.level = 999;
        item7.points = 40;
        item7.titleRes = R.string.key_achievement_total_days;
        item7.iconRes = R.mipmap.key_achievement_total_days_icon;
        item7.counts = "5264,3365,1183,21,16,11";
        map.put(item7.id, item7);


        AchievementConfig.AchievementConfigItem item8 = new AchievementConfig.AchievementConfigItem();
        // The type 5 series runs from level 2 to level 4, each item worth 100 points with six
        // thresholds.
        item8.id = 9;
        item8.type = 5;
        item8.thresholds = "1,5,10,20,50,100";
        item8.limit = 999;
        item8.level = 2;
        item8.points = 100;
        item8.titleRes = R.string.key_achievement_medium_perfect;
        item8.iconRes = R.mipmap.key_achievement_medium_perfect_icon;
        item8.counts = "16465,5246,2606,1054,252,84";
        map.put(item8.id, item8);

        AchievementConfig.AchievementConfigItem item9 = new AchievementConfig.AchievementConfigItem();
        item9.id = 10;
        // Reuses the icon resource of id 9, with its own title and counts.
        item9.type = 5;
        item9.thresholds = "1,5,10,20,50,100";
        item9.limit = 999;
        item9.level = 3;
        item9.points = 100;
        item9.titleRes = R.string.key_achievement_hard_perfect;
        item9.iconRes = R.mipmap.key_achievement_medium_perfect_icon;
        item9.counts = "10235,2535,1118,380,80,22";
        map.put(item9.id, item9);

        AchievementConfig.AchievementConfigItem item10 = new AchievementConfig.AchievementConfigItem();
        // Level 4 of type 5, also sharing the id 9 icon.
        item10.id = 11;
        item10.type = 5;
        item10.thresholds = "1,5,10,20,50,100";
        item10.limit = 999;
        item10.level = 4;
        item10.points = 100;
        item10.titleRes = R.string.key_achievement_expert_perfect;
        item10.iconRes = R.mipmap.key_achievement_medium_perfect_icon;
        item10.counts = "7656,1698,657,187,33,14";
        map.put(item10.id, item10);

        AchievementConfig.AchievementConfigItem item11 = new AchievementConfig.AchievementConfigItem();
        // Type 6 items have a single threshold of 1 and a single count, at levels 1 to 4, worth 90
        // points each.
        item11.id = 12;
        item11.type = 6;
        item11.thresholds = "1";
        item11.limit = 999;
        item11.level = 1;
        item11.points = 90;
        item11.titleRes = R.string.easy_beat_80;
        item11.iconRes = R.mipmap.easy_beat_80_icon;
        item11.counts = "15416";
        map.put(item11.id, item11);

        AchievementConfig.AchievementConfigItem item12 = new AchievementConfig.AchievementConfigItem();
        item12.id = 13;
        // Reuses the icon resource of id 12; title and count differ.
        item12.type = 6;
        item12.thresholds = "1";
        item12.limit = 999;
        item12.level = 2;
        item12.points = 90;
        item12.titleRes = R.string.medium_beat_80;
        item12.iconRes = R.mipmap.easy_beat_80_icon;
        item12.counts = "3002";
        map.put(item12.id, item12);

        AchievementConfig.AchievementConfigItem item13 = new AchievementConfig.AchievementConfigItem();
        item13.id = 14;
        // Level 3 of type 6, again with the id 12 icon.
        item13.type = 6;
        item13.thresholds = "1";
        item13.limit = 999;
        item13.level = 3;
        item13.points = 90;
        item13.titleRes = R.string.hard_beat_80;
        item13.iconRes = R.mipmap.easy_beat_80_icon;
        item13.counts = "1298";
        map.put(item13.id, item13);


        AchievementConfig.AchievementConfigItem item14 = new AchievementConfig.AchievementConfigItem();
        // Last entry; with it the map holds 14 items, keyed 1 to 6 and 8 to 15.
        item14.id = 15;
        item14.type = 6;
        item14.thresholds = "1";
        item14.limit = 999;
        item14.level = 4;
        item14.points = 90;
        item14.titleRes = R.string.expert_beat_80;
        item14.iconRes = R.mipmap.easy_beat_80_icon;
        item14.counts = "1871";
        map.put(item14.id, item14);




        // Returns a new map on each call, so changes a caller makes do not carry into later
        // results.
        return map;
    }

}
