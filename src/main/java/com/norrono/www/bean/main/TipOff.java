/*
 * Extends Reward with a report code and a report name.
 */
package com.norrono.www.bean.main;

public class TipOff extends Reward {

    private String reportCode;
    private String reportName;

    public String getReportCode() {
        return reportCode;
    }

    public String getReportName() {
        return reportName;
    }
}
