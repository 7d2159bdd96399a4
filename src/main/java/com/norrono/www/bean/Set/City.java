/*
 * A District that also holds the list of districts inside it.
 */
package com.norrono.www.bean.Set;

import java.util.ArrayList;

public class City extends District {

    private ArrayList<District> areaList;

    public ArrayList<District> getAreaList() {
        return areaList;
    }
}
