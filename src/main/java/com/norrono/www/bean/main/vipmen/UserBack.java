/*
 * Response wrapper extending Back whose data field carries one User.
 */
package com.norrono.www.bean.main.vipmen;

import com.norrono.www.bean.Back;

public class UserBack extends Back
{

   User data;

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
