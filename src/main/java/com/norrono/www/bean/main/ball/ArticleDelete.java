/*
 * Read-only notice of a removed article: its title, circle name, deletion time and the reason
 * given, all strings.
 */
package com.norrono.www.bean.main.ball;

public class ArticleDelete {

    private String title;
    private String circleName;
    private String deleteTime;
    private String deleteReason;

    public String getTitle() {
        return title;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getDeleteTime() {
        return deleteTime;
    }

    public String getDeleteReason() {
        return deleteReason;
    }
}
