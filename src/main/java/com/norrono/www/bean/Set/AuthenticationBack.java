/*
 * Adds an Authentication payload to the members inherited from Back; data stays null until setData
 * runs.
 */
package com.norrono.www.bean.Set;

import com.norrono.www.bean.Back;

/**
 * 认证信息返回
 */
public class AuthenticationBack extends Back {

    Authentication data;

    public Authentication getData() {
        return data;
    }

    public void setData(Authentication data) {
        this.data = data;
    }
}
