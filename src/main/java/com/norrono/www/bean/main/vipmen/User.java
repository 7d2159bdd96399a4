/*
 * Holds one user's profile and statistics as plain String fields and moves them between Android
 * components through Parcelable. The Parcel constructor and writeToParcel handle the same 28
 * fields in the same order, so CREATOR.createFromParcel rebuilds a written User field for field.
 * The getters and setters only read and replace single fields, with no parsing or checking.
 * MyDbUtils also stores and loads instances as the cached current user.
 */
package com.norrono.www.bean.main.vipmen;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable
{
    /**
     * Every field is a String, including counts, rates and yes/no flags such as isFollow, so
     * values reach callers exactly as received and any parsing is left to them. Fields that were
     * never set stay null.
     */
    String circleRank;
    String circleRankName;
    String circleTotal;
    String expertAverageSp;
    String expertHit;
    String expertHitRate;
    String expertRecent;
    String fansTotal;
    String followTotal;
    String isAuthenticatedUser;
    String isFollow;
    String isMasterUser;
    String nickName;
    String publishTotal;
    String signature;
    String tipContent;
    String userIcon;
    String userId;
    String userLevel;
    String userRole;
    String userType;
    /**
     * These seven fields are private and reachable only through their accessors. The fields above
     * them are package-private, so other classes in this package can also read them directly.
     */
    private String articleSps;
    private String expertCompetitionHit;
    private String expertCompetitionTotal;
    private String expertType;
    private String goldBalance;
    private String pinYinName;
    private String rmbAmount;

    /**
     * Leaves every field null, so values must come through the setters.
     */
    public User()
    {

    }


    /**
     * Sets only the nick name. The other 27 fields stay null and are written to a Parcel as nulls.
     */
    public User(String nickname){
        this.nickName = nickname;
    }


    /**
     * Rebuilds a User by reading strings in exactly the order writeToParcel wrote them. A Parcel
     * keeps no field names, so moving or adding one read without the matching write shifts every
     * later value into the wrong field. pinYinName is read before expertType here, unlike the
     * declaration order, and writeToParcel uses the same order.
     */
    protected User(Parcel in) {
        circleRank = in.readString();
        circleRankName = in.readString();
        circleTotal = in.readString();
        expertAverageSp = in.readString();
        expertHit = in.readString();
        expertHitRate = in.readString();
        expertRecent = in.readString();
        fansTotal = in.readString();
        followTotal = in.readString();
        isAuthenticatedUser = in.readString();
        isFollow = in.readString();
        isMasterUser = in.readString();
        nickName = in.readString();
        publishTotal = in.readString();
        signature = in.readString();
        tipContent = in.readString();
        userIcon = in.readString();
        userId = in.readString();
        userLevel = in.readString();
        userRole = in.readString();
        userType = in.readString();
        articleSps = in.readString();
        expertCompetitionHit = in.readString();
        expertCompetitionTotal = in.readString();
        pinYinName = in.readString();
        expertType = in.readString();
        goldBalance = in.readString();
        rmbAmount = in.readString();
    }

    /**
     * Writes all 28 fields in the fixed order the Parcel constructor reads them. writeString
     * accepts null, so unset fields come back as null. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(circleRank);
        dest.writeString(circleRankName);
        dest.writeString(circleTotal);
        dest.writeString(expertAverageSp);
        dest.writeString(expertHit);
        dest.writeString(expertHitRate);
        dest.writeString(expertRecent);
        dest.writeString(fansTotal);
        dest.writeString(followTotal);
        dest.writeString(isAuthenticatedUser);
        dest.writeString(isFollow);
        dest.writeString(isMasterUser);
        dest.writeString(nickName);
        dest.writeString(publishTotal);
        dest.writeString(signature);
        dest.writeString(tipContent);
        dest.writeString(userIcon);
        dest.writeString(userId);
        dest.writeString(userLevel);
        dest.writeString(userRole);
        dest.writeString(userType);
        dest.writeString(articleSps);
        dest.writeString(expertCompetitionHit);
        dest.writeString(expertCompetitionTotal);
        dest.writeString(pinYinName);
        dest.writeString(expertType);
        dest.writeString(goldBalance);
        dest.writeString(rmbAmount);
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to unmarshal User objects, and
     * createFromParcel hands the work to the Parcel constructor.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        // Returns an array of the requested length with every slot null, which is what Parcel
        // array reading expects.
        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getArticleSps() {
        return articleSps;
    }

    public void setArticleSps(String articleSps) {
        this.articleSps = articleSps;
    }

    public String getCircleRank() {
        return circleRank;
    }

    public void setCircleRank(String circleRank) {
        this.circleRank = circleRank;
    }

    public String getCircleRankName() {
        return circleRankName;
    }

    public void setCircleRankName(String circleRankName) {
        this.circleRankName = circleRankName;
    }

    public String getCircleTotal() {
        return circleTotal;
    }

    public void setCircleTotal(String circleTotal) {
        this.circleTotal = circleTotal;
    }

    public String getExpertAverageSp() {
        return expertAverageSp;
    }

    public void setExpertAverageSp(String expertAverageSp) {
        this.expertAverageSp = expertAverageSp;
    }

    public String getExpertCompetitionHit() {
        return expertCompetitionHit;
    }

    public void setExpertCompetitionHit(String expertCompetitionHit) {
        this.expertCompetitionHit = expertCompetitionHit;
    }

    public String getExpertCompetitionTotal() {
        return expertCompetitionTotal;
    }

    public void setExpertCompetitionTotal(String expertCompetitionTotal) {
        this.expertCompetitionTotal = expertCompetitionTotal;
    }

    public String getExpertHit() {
        return expertHit;
    }

    public void setExpertHit(String expertHit) {
        this.expertHit = expertHit;
    }

    public String getExpertHitRate() {
        return expertHitRate;
    }

    public void setExpertHitRate(String expertHitRate) {
        this.expertHitRate = expertHitRate;
    }

    public String getExpertRecent() {
        return expertRecent;
    }

    public void setExpertRecent(String expertRecent) {
        this.expertRecent = expertRecent;
    }

    public String getExpertType() {
        return expertType;
    }

    public void setExpertType(String expertType) {
        this.expertType = expertType;
    }

    public String getFansTotal() {
        return fansTotal;
    }

    public void setFansTotal(String fansTotal) {
        this.fansTotal = fansTotal;
    }

    public String getFollowTotal() {
        return followTotal;
    }

    public void setFollowTotal(String followTotal) {
        this.followTotal = followTotal;
    }

    /**
     * The balance is kept as text, as is rmbAmount. No number is parsed here, so any arithmetic
     * needs the caller to convert the value and handle malformed or null input.
     */
    public String getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(String goldBalance) {
        this.goldBalance = goldBalance;
    }

    public String getIsAuthenticatedUser() {
        return isAuthenticatedUser;
    }

    public void setIsAuthenticatedUser(String isAuthenticatedUser) {
        this.isAuthenticatedUser = isAuthenticatedUser;
    }

    /**
     * Returns the follow flag as the raw String received. No conversion to boolean happens here,
     * so callers decide which text means true.
     */
    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsMasterUser() {
        return isMasterUser;
    }

    public void setIsMasterUser(String isMasterUser) {
        this.isMasterUser = isMasterUser;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Overwrites the value set by User(String) with no trimming or null check.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPinYinName() {
        return pinYinName;
    }

    public void setPinYinName(String pinYinName) {
        this.pinYinName = pinYinName;
    }

    public String getPublishTotal() {
        return publishTotal;
    }

    public void setPublishTotal(String publishTotal) {
        this.publishTotal = publishTotal;
    }

    public String getRmbAmount() {
        return rmbAmount;
    }

    public void setRmbAmount(String rmbAmount) {
        this.rmbAmount = rmbAmount;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    /**
     * Is null for a User made by either public constructor until setUserId is called or the value
     * is read from a Parcel.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Stores the type verbatim, with no range of values enforced here.
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }
}
