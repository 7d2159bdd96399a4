/*
 * Code and display name of one transaction type, read-only, with no setters or assigning
 * constructor.
 */
package com.norrono.www.bean.Set;

public class TransactionListType {

    private String transactionTypeCode;
    private String transactionTypeName;

    public String getTransactionTypeCode() {
        return transactionTypeCode;
    }

    public String getTransactionTypeName() {
        return transactionTypeName;
    }
}
