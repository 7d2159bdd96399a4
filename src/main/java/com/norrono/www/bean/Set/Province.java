/*
 * A District holding its list of City entries, each with further districts.
 */
package com.norrono.www.bean.Set;

import java.util.ArrayList;

public class Province extends District {

    private ArrayList<City> cityList;

    public ArrayList<City> getCityList() {
        return cityList;
    }
}
