/*
 * Reply whose data is the province list, each province nesting cities and districts.
 */
package com.norrono.www.bean.Set;

import com.norrono.www.bean.Back;
import java.util.ArrayList;

public class ProvinceList extends Back {

    private ArrayList<Province> data;

    public ArrayList<Province> getData() {
        return data;
    }
}
