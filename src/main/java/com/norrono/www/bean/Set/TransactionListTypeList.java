/*
 * Extends Back directly with a list of TransactionListType as data, so no wrapper object sits
 * between Back and the entries.
 */
package com.norrono.www.bean.Set;

import com.norrono.www.bean.Back;

import java.util.ArrayList;

/**
 * 获取交易类型列表接口返回
 */
public class TransactionListTypeList extends Back {
    /**
     * Starts empty, so getData returns null only after setData(null).
     */
    ArrayList<TransactionListType> data = new ArrayList<>();

    public ArrayList<TransactionListType> getData() {
        return data;
    }

    public void setData(ArrayList<TransactionListType> data) {
        this.data = data;
    }
}
