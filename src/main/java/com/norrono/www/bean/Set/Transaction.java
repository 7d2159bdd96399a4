/*
 * Read-only record of one money movement: purchase fields (title, amount, payment amount and time)
 * and transaction fields (title, time, type and amount).
 */
package com.norrono.www.bean.Set;

public class Transaction {

    private String buyTitle;
    /**
     * Every amount is a string, so any arithmetic needs the caller to parse it first.
     */
    private String buyAmount;
    private String paymentAmount;
    private String paymentTime;
    private String transactionTitle;
    private String transactionTime;
    private String transactionType;
    private String transactionAmount;

    public String getBuyTitle() {
        return buyTitle;
    }

    public String getBuyAmount() {
        return buyAmount;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public String getTransactionTitle() {
        return transactionTitle;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }
}
