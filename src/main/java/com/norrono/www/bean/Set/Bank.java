/*
 * xUtils table row describing a bank by name, code, icon and initial; only the initial can be
 * changed through a setter.
 */
package com.norrono.www.bean.Set;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Bank")
public class Bank {

    /**
     * autoGen true lets the database assign _id on insert; no getter exposes it, so rows are read
     * through the other columns.
     */
    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;
    @Column(name = "bankName")
    private String bankName;
    @Column(name = "bankCode")
    private String bankCode;
    @Column(name = "bankIcon")
    private String bankIcon;
    @Column(name = "bankInitial")
    private String bankInitial;

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public String getBankInitial() {
        return bankInitial;
    }

    public void setBankInitial(String bankInitial) {
        this.bankInitial = bankInitial;
    }
}
