/*
 * Adds a UserComments payload to Back's members; data stays null until setData runs.
 */
package com.norrono.www.bean.Set;

import com.norrono.www.bean.Back;

public class UserCommentsBack extends Back {
    UserComments data;

    public UserComments getData() {
        return data;
    }

    public void setData(UserComments data) {
        this.data = data;
    }
}
