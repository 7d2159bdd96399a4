/*
 * Holds a page of transaction records together with expense and income totals. The totals are
 * separate Strings and are not computed from the records.
 */
package com.norrono.www.bean.Set;

import java.util.ArrayList;

public class TransactionList {
    String expendTotal;
    String incomeTotal;
    /**
     * Starts empty, so getTradeRecordVos returns null only if a setter passes null.
     */
    ArrayList<Transaction> tradeRecordVos = new ArrayList<>();

    public String getExpendTotal() {
        return expendTotal;
    }

    public void setExpendTotal(String expendTotal) {
        this.expendTotal = expendTotal;
    }

    public String getIncomeTotal() {
        return incomeTotal;
    }

    public void setIncomeTotal(String incomeTotal) {
        this.incomeTotal = incomeTotal;
    }

    public ArrayList<Transaction> getTradeRecordVos() {
        return tradeRecordVos;
    }

    public void setTradeRecordVos(ArrayList<Transaction> tradeRecordVos) {
        this.tradeRecordVos = tradeRecordVos;
    }
}
