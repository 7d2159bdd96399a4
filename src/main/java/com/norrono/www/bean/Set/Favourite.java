/*
 * Read-only record of a saved article: its id, title and image, with the author held as a full
 * User object.
 */
package com.norrono.www.bean.Set;

import com.norrono.www.bean.main.vipmen.User;

public class Favourite {

    private String articleId;
    private String title;
    private String image;
    private User author;

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public User getAuthor() {
        return author;
    }
}
