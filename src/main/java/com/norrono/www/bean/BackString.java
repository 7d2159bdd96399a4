/*
 * Reply carrying one data string besides the inherited code and msg.
 */
package com.norrono.www.bean;

public class BackString extends Back {

    private String data;

    public String getData() {
        return data;
    }
}
