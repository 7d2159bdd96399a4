/*
 * A list of Comment records kept together with a timeline string.
 */
package com.norrono.www.bean.Set;

import java.util.ArrayList;

public class UserComments {

    private ArrayList<Comment> commentList;
    private String timeline;

    public ArrayList<Comment> getCommentList() {
        return commentList;
    }

    public String getTimeline() {
        return timeline;
    }
}
