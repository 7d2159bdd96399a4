/*
 * xUtils database row that stores one isFirst string for each name.
 */
package com.norrono.www.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "First")
public class First {

    /**
     * isId with autoGen false makes name itself the primary key, so the caller supplies it and no
     * value is generated.
     */
    @Column(name = "name", isId = true, autoGen = false)
    private String name;
    @Column(name = "isFirst")
    private String isFirst;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }
}
