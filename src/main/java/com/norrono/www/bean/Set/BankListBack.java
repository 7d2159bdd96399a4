/*
 * Adds a BankList payload to what Back holds; data stays null until setData is called.
 */
package com.norrono.www.bean.Set;

import com.norrono.www.bean.Back;

/**
 * 认证获取银行卡列表接口返回
 */
public class BankListBack extends Back {
    BankList data;

    public BankList getData() {
        return data;
    }

    public void setData(BankList data) {
        this.data = data;
    }
}
