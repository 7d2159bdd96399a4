/*
 * Reply whose data is a list of Match objects.
 */
package com.norrono.www.bean.main.circle;

import com.norrono.www.bean.Back;
import java.util.ArrayList;

public class MatchList extends Back {

    private ArrayList<Match> data;

    public ArrayList<Match> getData() {
        return data;
    }
}
