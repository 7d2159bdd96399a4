/*
 * Activity code and status strings, together with an Activity object holding the activity's
 * parameters.
 */
package com.norrono.www.bean.main.ball;

public class ActivityBase {

    private String activeCode;
    private String status;
    private Activity activeParam;

    public String getActiveCode() {
        return activeCode;
    }

    public String getStatus() {
        return status;
    }

    public Activity getActiveParam() {
        return activeParam;
    }
}
