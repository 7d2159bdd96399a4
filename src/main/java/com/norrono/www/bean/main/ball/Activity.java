/*
 * Holds a give amount and an article number as strings, and a countdown as an int.
 */
package com.norrono.www.bean.main.ball;

public class Activity {

    /**
     * 赠送的bb
     */
    String giveAmount;
    /**
     * 倒计时
     */
    int countDown;
    /**
     * 文章号
     */
    String articleNumber;

    public String getGiveAmount() {
        return giveAmount;
    }

    public void setGiveAmount(String giveAmount) {
        this.giveAmount = giveAmount;
    }

    public String getArticleNumber() {
        return articleNumber;
    }

    public void setArticleNumber(String articleNumber) {
        this.articleNumber = articleNumber;
    }

    /**
     * countDown is a plain int, so an unset value reads as 0 and cannot be told apart from an
     * explicit zero.
     */
    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }




}
