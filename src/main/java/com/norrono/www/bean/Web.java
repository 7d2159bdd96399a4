/*
 * Holds one action string, readable only; this class never assigns it.
 */
package com.norrono.www.bean;

public class Web {

    private String action;

    public String getAction() {
        return action;
    }
}
