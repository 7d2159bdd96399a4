/*
 * Holds two recommendation lists, one of circles and one of users. Each starts empty and is
 * exposed as the live list rather than a copy.
 */
package com.norrono.www.bean.login;

import com.norrono.www.bean.main.circle.Circle;
import com.norrono.www.bean.main.vipmen.User;

import java.util.ArrayList;

public class Loigin_Success_Circle_VipMen {
    /**
     * 推荐圈子的列表
     */
    ArrayList<Circle> circleRecommend = new ArrayList<>();

    /**
     * 推荐大咖的列表
     */
    ArrayList<User> userRecommend = new ArrayList<>();


    /**
     * A caller that adds to the returned list changes this object directly. A setter replaces the
     * whole list and can leave it null.
     */
    public ArrayList<Circle> getCircleRecommend() {
        return circleRecommend;
    }

    public void setCircleRecommend(ArrayList<Circle> circleRecommend) {
        this.circleRecommend = circleRecommend;
    }

    public ArrayList<User> getUserRecommend() {
        return userRecommend;
    }

    public void setUserRecommend(ArrayList<User> userRecommend) {
        this.userRecommend = userRecommend;
    }
}
