/*
 * Reply whose data is a plain list of Article objects, beside the inherited code and msg.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;
import java.util.ArrayList;

public class ArticleListBack1 extends Back {

    private ArrayList<Article> data;

    public ArrayList<Article> getData() {
        return data;
    }
}
