/*
 * Read-only description of one payment product: its code, display name and icon, with no setters
 * or assigning constructor.
 */
package com.norrono.www.bean;

public class PayWay {

    private String payProdCode;
    private String payProdName;
    private String payProdIcon;

    public String getPayProdCode() {
        return payProdCode;
    }

    public String getPayProdName() {
        return payProdName;
    }

    public String getPayProdIcon() {
        return payProdIcon;
    }
}
