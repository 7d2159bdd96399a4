/*
 * Reply whose data is a list of Banner objects.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;
import java.util.ArrayList;

public class BannerList extends Back {

    private ArrayList<Banner> data;

    public ArrayList<Banner> getData() {
        return data;
    }
}
