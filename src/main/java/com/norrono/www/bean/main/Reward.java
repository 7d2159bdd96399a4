/*
 * Pairs a reason code with a display name as two strings, both null until set. RewardList keeps
 * these in its rewardReasons list, so each entry there is one code with its name.
 */
package com.norrono.www.bean.main;

public class Reward {

    /**
     * 编码
     */
    String rewardReasonCode;
    /**
     * 名称
     */
    String rewardReasonName;

    public String getRewardReasonCode() {
        return rewardReasonCode;
    }

    public void setRewardReasonCode(String rewardReasonCode) {
        this.rewardReasonCode = rewardReasonCode;
    }

    public String getRewardReasonName() {
        return rewardReasonName;
    }

    public void setRewardReasonName(String rewardReasonName) {
        this.rewardReasonName = rewardReasonName;
    }
}
