/*
 * Read-only account security summary: login phone number, real name and bank card number, plus
 * string flags for login password, real-name check, bound bank card and card check password.
 */
package com.norrono.www.bean.login;

public class UserSafeInfo {

    private String loginPhoneNumber;
    /**
     * These is-flags are strings rather than booleans, so callers compare them as text.
     */
    private String isLoginPassword;
    private String isRealNameAuth;
    private String realName;
    private String isBindBankCard;
    private String isBankCardCheckPassword;
    private String bankCardNumber;

    public String getLoginPhoneNumber() {
        return loginPhoneNumber;
    }

    public String getIsLoginPassword() {
        return isLoginPassword;
    }

    public String getIsRealNameAuth() {
        return isRealNameAuth;
    }

    public String getRealName() {
        return realName;
    }

    public String getIsBindBankCard() {
        return isBindBankCard;
    }

    public String getIsBankCardCheckPassword() {
        return isBankCardCheckPassword;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }
}
