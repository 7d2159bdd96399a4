/*
 * Adds an Income payload to Back's members; data stays null until set.
 */
package com.norrono.www.bean.Set;

import com.norrono.www.bean.Back;

public class IncomeBack extends Back {
    Income data;

    public Income getData() {
        return data;
    }

    public void setData(Income data) {
        this.data = data;
    }
}
