/*
 * Bundles a remaining-gold value and an article id, both kept as strings, with a list of Reward
 * entries; RewardListBack carries one as data.
 */
package com.norrono.www.bean.main;

import java.util.ArrayList;

public class RewardList {

    /**
     * 剩余金币
     */
    String remainGold;
    /**
     * 文章id
     */
    String articleId;
    /**
     * 列表
     */
    ArrayList<Reward> rewardReasons=new ArrayList<>();

    public String getRemainGold() {
        return remainGold;
    }

    public void setRemainGold(String remainGold) {
        this.remainGold = remainGold;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    /**
     * Returns the list itself rather than a copy, so adding to it changes this object. It starts
     * empty and is null only after setRewardReasons(null).
     */
    public ArrayList<Reward> getRewardReasons() {
        return rewardReasons;
    }

    public void setRewardReasons(ArrayList<Reward> rewardReasons) {
        this.rewardReasons = rewardReasons;
    }
}
