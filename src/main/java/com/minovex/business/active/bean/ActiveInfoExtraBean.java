/*
 * Extends the event configuration with two extra tag lists, bonus tags and reward tags, stored as
 * given; all time, text and color handling is inherited from ActiveInfoBean unchanged.
 */
package com.minovex.business.active.bean;

import java.util.List;

public class ActiveInfoExtraBean extends ActiveInfoBean {
    private List<String> bonusTags;
    private List<String> rewardTags;

    public List<String> getBonusTags() {
        return bonusTags;
    }

    public List<String> getRewardTags() {
        return rewardTags;
    }

    public void setBonusTags(List<String> bonusTags) {
        this.bonusTags = bonusTags;
    }

    public void setRewardTags(List<String> rewardTags) {
        this.rewardTags = rewardTags;
    }
}
