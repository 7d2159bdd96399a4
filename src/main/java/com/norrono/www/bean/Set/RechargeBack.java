/*
 * Adds a Recharge payload to what Back holds; data stays null until setData is called.
 */
package com.norrono.www.bean.Set;

import com.norrono.www.bean.Back;

/**
 * 充值返回
 */
public class RechargeBack extends Back {
    Recharge data;

    public Recharge getData() {
        return data;
    }

    public void setData(Recharge data) {
        this.data = data;
    }
}
