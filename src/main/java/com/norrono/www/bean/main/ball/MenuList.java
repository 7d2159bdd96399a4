/*
 * Reply whose data is a list of Menu entries.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;
import java.util.ArrayList;

public class MenuList extends Back {

    private ArrayList<Menu> data;

    public ArrayList<Menu> getData() {
        return data;
    }
}
