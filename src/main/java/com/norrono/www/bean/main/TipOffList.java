/*
 * Holds TipOff objects as data on a Back subclass. The list starts empty rather than null.
 */
package com.norrono.www.bean.main;

import com.norrono.www.bean.Back;

import java.util.ArrayList;

public class TipOffList extends Back{
    ArrayList<TipOff> data=new ArrayList<>();

    public ArrayList<TipOff> getData() {
        return data;
    }

    public void setData(ArrayList<TipOff> data) {
        this.data = data;
    }
}
