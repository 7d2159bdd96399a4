/*
 * Read-only record of one reward: the nickname, money amount, reason and payment time, all kept as
 * strings.
 */
package com.norrono.www.bean.main.ball;

public class Reward {

    private String nickName;
    private String rewardMoney;
    private String rewardReason;
    private String payTime;

    public String getNickName() {
        return nickName;
    }

    public String getRewardMoney() {
        return rewardMoney;
    }

    public String getRewardReason() {
        return rewardReason;
    }

    public String getPayTime() {
        return payTime;
    }
}
