/*
 * Reply whose data is a plain list of strings.
 */
package com.norrono.www.bean.main.circle;

import com.norrono.www.bean.Back;
import java.util.ArrayList;

public class LeagueBack extends Back {

    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }
}
