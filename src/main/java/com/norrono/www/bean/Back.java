/*
 * Read-only code and msg pair that the reply classes extend; this class never assigns either
 * field.
 */
package com.norrono.www.bean;

public class Back {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
