/*
 * Login result extended with an integer isFirstLogin value.
 */
package com.norrono.www.bean.login;

public class BindCheck extends Login {

    private int isFirstLogin;

    public int getIsFirstLogin() {
        return isFirstLogin;
    }
}
