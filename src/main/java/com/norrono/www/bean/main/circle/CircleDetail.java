/*
 * Details of one circle: the follow state, its rank, a CircleDetailHead with its info, fan users
 * and a list of notices.
 */
package com.norrono.www.bean.main.circle;

import com.norrono.www.bean.main.vipmen.User;
import java.util.ArrayList;

public class CircleDetail {

    private String isFollow;
    private String circleRank;
    private CircleDetailHead circleInfo;
    private ArrayList<User> fansIcons;
    private ArrayList<Notice> notices;

    /**
     * Static nested pair of a notice title and its content; because it is static, instances need
     * no enclosing CircleDetail.
     */
    public static class Notice {
        private String noticeTitle;
        private String noticeContent;

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public String getNoticeContent() {
            return noticeContent;
        }
    }

    public String getIsFollow() {
        return isFollow;
    }

    /**
     * The only setter in the class, so the follow state can change in place without rebuilding the
     * rest of the object.
     */
    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getCircleRank() {
        return circleRank;
    }

    public CircleDetailHead getCircleInfo() {
        return circleInfo;
    }

    public ArrayList<User> getFansIcons() {
        return fansIcons;
    }

    public ArrayList<Notice> getNotices() {
        return notices;
    }
}
