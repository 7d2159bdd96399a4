/*
 * Adds a TransactionList payload to what Back holds; data stays null until setData is called.
 */
package com.norrono.www.bean.Set;

import com.norrono.www.bean.Back;

/**
 * 交易记录
 */
public class TransactionListBack extends Back {

    TransactionList data;

    public TransactionList getData() {
        return data;
    }

    public void setData(TransactionList data) {
        this.data = data;
    }
}
