/*
 * Adds a BindCheck payload to what Back holds; data stays null until setData is called.
 */
package com.norrono.www.bean.login;

import com.norrono.www.bean.Back;

/**
 * 第三方登陆后输入手机号码返回
 *
 */
public class BindCheckBack extends Back {
    BindCheck data;

    public BindCheck getData() {
        return data;
    }

    public void setData(BindCheck data) {
        this.data = data;
    }
}
