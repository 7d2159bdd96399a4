/*
 * Holds two bank lists, a hot subset and the full list. Each list starts empty, so a getter
 * returns null only if a setter was passed null.
 */
package com.norrono.www.bean.Set;

import java.util.ArrayList;

/**
 * 认证获取银行卡列表接口返回
 */
public class BankList {

    /**
     * 热门银行
     */
    private ArrayList<Bank> bankHot = new ArrayList<Bank>();

    /**
     * 全部银行（A-Z）
     */
    private ArrayList<Bank> bankAll = new ArrayList<Bank>();

    public ArrayList<Bank> getBankHot() {
        return bankHot;
    }

    public void setBankHot(ArrayList<Bank> bankHot) {
        this.bankHot = bankHot;
    }

    public ArrayList<Bank> getBankAll() {
        return bankAll;
    }

    public void setBankAll(ArrayList<Bank> bankAll) {
        this.bankAll = bankAll;
    }
}
