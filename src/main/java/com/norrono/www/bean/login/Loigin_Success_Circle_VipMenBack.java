/*
 * Adds a Loigin_Success_Circle_VipMen payload to the members inherited from Back; data stays null
 * until setData runs.
 */
package com.norrono.www.bean.login;

import com.norrono.www.bean.Back;

public class Loigin_Success_Circle_VipMenBack extends Back {

    Loigin_Success_Circle_VipMen data;

    public Loigin_Success_Circle_VipMen getData() {
        return data;
    }

    public void setData(Loigin_Success_Circle_VipMen data) {
        this.data = data;
    }
}
