/*
 * Read-only login result: user id, access token and an isNewUser flag kept as a string.
 */
package com.norrono.www.bean.login;

public class Login {

    private String userId;
    private String accessToken;
    private String isNewUser;

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getIsNewUser() {
        return isNewUser;
    }
}
