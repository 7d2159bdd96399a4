/*
 * Adds a UserSafeInfo payload to what Back holds; data stays null until setData is called.
 */
package com.norrono.www.bean.login;

import com.norrono.www.bean.Back;

/**
 * 隐藏banner提醒
 */
public class UserSafeInfoBack extends Back {
    UserSafeInfo data;

    public UserSafeInfo getData() {
        return data;
    }

    public void setData(UserSafeInfo data) {
        this.data = data;
    }
}
