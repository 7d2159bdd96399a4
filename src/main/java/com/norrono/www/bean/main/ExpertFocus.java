/*
 * Groups four lists of User objects into one payload that ExpertFocusBack carries: followed users,
 * single recommendations, combined recommendations and a general recommendation list. None of the
 * lists is initialised, so each getter returns null until its setter runs.
 */
package com.norrono.www.bean.main;

import com.norrono.www.bean.main.vipmen.User;

import java.util.ArrayList;
import java.util.List;

public class ExpertFocus {

    /**
     * 我的关注(我关注的用户)
     */
    private ArrayList<User> myFollowExperts;

    /**
     * 单枪匹马(单个专家推荐)
     */
    private List<User> singleExperts;

    /**
     * 黄金组合(多个专家推荐)
     */
    private List<User> bunchExperts;

    /**
     * 专家推荐列表
     */
    private List<User> recommendExperts;


    public List<User> getBunchExperts() {
        return bunchExperts;
    }

    public void setBunchExperts(List<User> bunchExperts) {
        this.bunchExperts = bunchExperts;
    }

    /**
     * Unlike the other three lists, this one is typed as ArrayList, so the setter accepts only
     * that concrete class and not any List.
     */
    public ArrayList<User> getMyFollowExperts() {
        return myFollowExperts;
    }

    public void setMyFollowExperts(ArrayList<User> myFollowExperts) {
        this.myFollowExperts = myFollowExperts;
    }

    public List<User> getRecommendExperts() {
        return recommendExperts;
    }

    public void setRecommendExperts(List<User> recommendExperts) {
        this.recommendExperts = recommendExperts;
    }

    public List<User> getSingleExperts() {
        return singleExperts;
    }

    public void setSingleExperts(List<User> singleExperts) {
        this.singleExperts = singleExperts;
    }
}
