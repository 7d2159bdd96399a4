/*
 * Holds one payUrl string, readable but never assigned in this class.
 */
package com.norrono.www.bean.Set;

public class Pay {

    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
