/*
 * Holds the configuration of one event: three time points, asset URLs, share and rules text, a map
 * of display texts, a subject type, question groups, the raw config array and per-theme color
 * groups. The managers read the time points to decide which phase the event is in, while callers
 * read texts and colors through the lookup getters below. Text getters resolve fixed keys in the
 * texts map, and color getters pick an entry from a color group according to the theme
 * ThemeManager reports at call time.
 */
package com.minovex.business.active.bean;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.minovex.business.active.manager.ActiveSubjectType;
import com.minovex.common.theme.SudokuTheme;
import com.minovex.common.theme.ThemeManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveInfoBean {
    private List<String> tags;
    private int sortIndex;
    /**
     * startTime, endTime and reminderTime are compared with System.currentTimeMillis by the
     * managers, so they are epoch milliseconds; AbstractActiveManager counts down to endTime and
     * then to reminderTime, and ActiveManager treats startTime to reminderTime as the period in
     * which the event can be shown.
     */
    private long startTime;
    private long endTime;
    private long reminderTime;
    private String activeId;
    private String coverUrl;
    private String bannerUrl;
    private String bgUrl;
    private String buttonUrl;
    private String trophyUrl;
    private String shareText;
    private String rulesText;
    /**
     * Display strings keyed by names such as active_title or active_join; when the map itself is
     * null every text getter returns an empty string, but a key missing from a non-null map gives
     * null.
     */
    private ArrayMap<String, String> texts;

    private ActiveSubjectType subjectType;
    private List<List<ActiveQuestionBean>> questionGroups;
    private JSONArray configArray;
    /**
     * Color groups keyed by group name, each a JSON object whose white, yellow and black entries
     * hold the color for the matching theme.
     */
    private ArrayMap<String, JSONObject> colorConfig;

    public void setReminderTime(long reminderTime) {
        this.reminderTime = reminderTime;
    }

    public JSONArray getConfigArray() {
        return configArray;
    }

    public List<List<ActiveQuestionBean>> getQuestionGroups() {
        return questionGroups;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public void setColorConfig(ArrayMap<String, JSONObject> colorConfig) {
        this.colorConfig = colorConfig;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setConfigArray(JSONArray configArray) {
        this.configArray = configArray;
    }

    public void setQuestionGroups(List<List<ActiveQuestionBean>> questionGroups) {
        this.questionGroups = questionGroups;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setUnusedTitle(String unusedTitle) {
        //String useless
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Empty input and the literal text null both map to Others; any other value goes through
     * fromString, which matches case-insensitively and also falls back to Others, so Festival and
     * FESTIVAL both give Festival.
     */
    public void setSubjectType(String subjectType) {
        if (TextUtils.isEmpty(subjectType) || "null".equals(subjectType)) {
            this.subjectType = ActiveSubjectType.Others;
        } else {
            this.subjectType = ActiveSubjectType.fromString(subjectType);
        }

    }

    public String getRulesText() {
        return rulesText;
    }

    public void setRulesText(String rulesText) {
        this.rulesText = rulesText;
    }

    /**
     * Returns the dialogTitleColors entry for the current theme: WHITE reads white, GREEN reads
     * yellow and BLACK reads black. It gives null when no color config or group is set, when the
     * theme is none of these three, or on an exception; a group lacking the theme's key gives an
     * empty string, since optString returns that for absent keys.
     */
    public String getDialogTitleColor() {
        if (colorConfig == null) return null;
        JSONObject textColor = colorConfig.get("dialogTitleColors");
        if (textColor == null) {
            return null;
        }
        try {
            if (ThemeManager.getInstance().getTheme() == SudokuTheme.WHITE) {
                return textColor.optString("white");
            } else if (ThemeManager.getInstance().getTheme() == SudokuTheme.GREEN) {
                return textColor.optString("yellow");
            } else if (ThemeManager.getInstance().getTheme() == SudokuTheme.BLACK) {
                return textColor.optString("black");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Same lookup as getDialogTitleColor, applied to the entrancePlayButtonColors group.
     */
    public String getEntrancePlayButtonColor() {
        if (colorConfig == null) return null;
        JSONObject text = colorConfig.get("entrancePlayButtonColors");
        if (text == null) {
            return null;
        }
        try {
            if (ThemeManager.getInstance().getTheme() == SudokuTheme.WHITE) {
                return text.optString("white");
            } else if (ThemeManager.getInstance().getTheme() == SudokuTheme.GREEN) {
                return text.optString("yellow");
            } else if (ThemeManager.getInstance().getTheme() == SudokuTheme.BLACK) {
                return text.optString("black");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Same lookup as getDialogTitleColor, applied to the entranceTitleColors group.
     */
    public String getEntranceTitleColor() {
        if (colorConfig == null) return null;
        JSONObject textColor = colorConfig.get("entranceTitleColors");
        if (textColor == null) {
            return null;
        }
        try {
            if (ThemeManager.getInstance().getTheme() == SudokuTheme.WHITE) {
                return textColor.optString("white");
            } else if (ThemeManager.getInstance().getTheme() == SudokuTheme.GREEN) {
                return textColor.optString("yellow");
            } else if (ThemeManager.getInstance().getTheme() == SudokuTheme.BLACK) {
                return textColor.optString("black");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public String getComingSoonContent() {
        if (texts != null) {
            return texts.get("active_coming_soon_content");
        }
        return "";
    }

    public String getCompletedText() {
        if (texts != null) {
            return texts.get("active_completed");
        }
        return "";
    }

    /**
     * Appends a colon to the stored countdown label, so a label of Ends in becomes Ends in:.
     */
    public String getCountdownText() {
        if (texts != null) {
            return texts.get("active_countdown") + ":";
        }
        return "";
    }

    /**
     * Builds the key by appending the index, so index 2 reads active_explanation2.
     */
    public String getExplanationText(int index) {
        if (texts != null) {
            return texts.get("active_explanation" + index);
        }
        return "";
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getJoinText() {
        if (texts != null) {
            return texts.get("active_join");
        }
        return "";
    }

    public void setTexts(ArrayMap<String, String> texts) {
        this.texts = texts;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public String getTrophyUrl() {
        return trophyUrl;
    }

    public void setTrophyUrl(String trophyUrl) {
        this.trophyUrl = trophyUrl;
    }

    public String getNotificationContent() {
        if (texts != null) {
            return texts.get("active_notification_content");
        }
        return "";
    }

    public String getOverContent() {
        if (texts != null) {
            return texts.get("active_over_content");
        }
        return "";
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getTitleText() {
        if (texts != null) {
            return texts.get("active_title");
        }
        return "";
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getActiveId() {
        return activeId;
    }

    public long getReminderTime() {
        return reminderTime;
    }

    /**
     * Defaults a missing subject type to Others on first read and keeps it, so callers such as
     * ActiveManager.recordActiveProgress can call getName on the result without a null check.
     */
    public ActiveSubjectType getSubjectType() {
        if (this.subjectType == null) {
            this.subjectType = ActiveSubjectType.Others;
        }
        return subjectType;
    }
}
