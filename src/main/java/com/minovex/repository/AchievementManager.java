/*
 * Tracks achievement progress counters and reports when one reaches its goal. Each public fill
 * method maps a fixed id to a store key and goes through unlockAchievement, which reads, bumps and
 * writes back a persisted count on the node found by findAchievementById. getHintAchievement
 * instead bumps a separate stored hint counter and the in-memory count of every node matched by
 * findAchievementsByType(4). Both lookups search only the children of the entries in achievements,
 * never the top-level entries themselves. loadBeans separately copies the static AchievementConfig
 * items into AchievementBean objects.
 */
package com.minovex.repository;

import android.content.Context;

import com.minovex.data.bean.AchievementBean;
import com.minovex.data.bean.HeadNode;
import com.minovex.data.db.dao.PuzzleGameDao;
import com.minovex.save.AchievementConfig;
import com.minovex.save.KvStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AchievementManager {

    private final KvStore store;
    private List<HeadNode> achievements;

    private List<AchievementBean> achievementBeans;

    public AchievementManager(Context context, PuzzleGameDao puzzleGameDao, KvStore store) {
        this.store = store;
        initAchievements();
    }

    /**
     * Returns the node only on the call where the counter reaches width exactly. Later calls go
     * past width and return null, so each unlock is reported once. The count is restored from and
     * persisted to the store on every call; an unknown id returns null.
     */
    private HeadNode unlockAchievement(int achievementId, String key) {
        HeadNode head = findAchievementById(achievementId);
        if (head == null) return null;
        int col = store.getInt(key, head.getCol()) + 1;
        head.setCol(col);
        store.putInt(key, col);
        if (head.getCol() == head.getWidth()) {
            return head;
        }
        return null;
    }

    /**
     * Adds one to the in-memory count of every node without persisting it, and collects those
     * whose count now equals width exactly. Returns null rather than an empty list when none hit;
     * e.g. with width 3, counts 2 and 5 become 3 and 6, so only the first node is returned.
     */
    private List<HeadNode> incrementAll(List<HeadNode> achievements) {
        List<HeadNode> unlocked = null;
        for (HeadNode head : achievements) {
            int col = head.getCol() + 1;
            head.setCol(col);
            if (head.getCol() == head.getWidth()) {
                if (unlocked == null) {
                    unlocked = new ArrayList<>();
                }
                unlocked.add(head);
            }
        }
        return unlocked;
    }

    /**
     * Matches by getHeight() against type; null children lists are skipped, and the result is
     * empty, never null, when nothing matches.
     */
    private List<HeadNode> findAchievementsByType(int type) {
        List<HeadNode> found = new ArrayList<>();
        for (HeadNode achievement : achievements) {
            List<HeadNode> children = achievement.getChildren();
            if (children == null) {
                continue;
            }
            for (HeadNode child : children) {
                if (child.getHeight() == type) {
                    found.add(child);
                }
            }
        }
        return found;
    }

    private void initAchievements() {
        achievements = new ArrayList<>();
        loadBeans();
    }

    /**
     * One bean per config entry, in map iteration order; a null config map leaves the list empty.
     */
    private void loadBeans() {
        achievementBeans = new ArrayList<>();
        Map<?, AchievementConfig.AchievementConfigItem> map = AchievementConfig.getConfigs();
        if (map == null) {
            return;
        }
        for (Map.Entry<?, AchievementConfig.AchievementConfigItem> entry : map.entrySet()) {
            AchievementBean bean = new AchievementBean();
            bean.setId(entry.getValue().id);
            bean.setType(entry.getValue().type);
            bean.setDescription(entry.getValue().description);
            bean.setName(entry.getValue().titleRes);
            bean.setIcon(entry.getValue().iconRes);
            bean.setTarget(entry.getValue().thresholds);
            bean.setReward(entry.getValue().points);
            bean.setLevel(entry.getValue().level);
            bean.setOrder(entry.getValue().order);
            achievementBeans.add(bean);
        }
    }

    /**
     * The fill methods share unlockAchievement and differ only in the achievement id and the store
     * key that holds its count.
     */
    public HeadNode fillBoxAchievement() {
        return unlockAchievement(5, "ach_fill_box");
    }

    public HeadNode fillColAchievement() {
        return unlockAchievement(4, "ach_fill_col");
    }

    public HeadNode fillNumberAchievement() {
        return unlockAchievement(2, "ach_fill_number");
    }

    public HeadNode fillRowAchievement() {
        return unlockAchievement(3, "ach_fill_row");
    }

    /**
     * Returns the first child whose getRow() equals id, scanning parents in list order, or null if
     * none matches.
     */
    public HeadNode findAchievementById(int id) {
        for (HeadNode achievement : achievements) {
            List<HeadNode> children = achievement.getChildren();
            if (children == null) {
                continue;
            }
            for (HeadNode child : children) {
                if (child.getRow() == id) {
                    return child;
                }
            }
        }
        return null;
    }

    public HeadNode getHintAchievement() {
        List<HeadNode> achievements = findAchievementsByType(4);
        // This stored hint count is kept apart from the in-memory counts that decide which node is
        // returned.
        int cnt = store.getInt("ach_use_hint", 0);
        cnt = cnt + 1;
        store.putInt("ach_use_hint", cnt);
        // Only the first node completed on this call is returned; others completed on the same
        // call are not reported later, because their counts move past width on the next calls.
        List<HeadNode> unlocked = incrementAll(achievements);
        if (unlocked != null && unlocked.size() > 0) {
            return unlocked.get(0);
        }
        return null;
    }

}
