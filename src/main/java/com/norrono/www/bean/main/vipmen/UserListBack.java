/*
 * Reply whose data is a list of User objects.
 */
package com.norrono.www.bean.main.vipmen;

import com.norrono.www.bean.Back;
import java.util.ArrayList;

public class UserListBack extends Back {

    private ArrayList<User> data;

    public ArrayList<User> getData() {
        return data;
    }
}
