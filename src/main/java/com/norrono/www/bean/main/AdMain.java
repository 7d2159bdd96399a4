/*
 * Describes one row of the AdMain table, which the xUtils database layer maps this class onto,
 * holding three strings: a guide name, an image address and a target link. AdMainBack carries one
 * of these as its data.
 */
package com.norrono.www.bean.main;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "AdMain")
public class AdMain {

    /**
     * Primary key. Because autoGen is set, the database picks the value on insert, and a newly
     * built object holds the int default 0.
     */
    @Column(name = "_id",isId = true,autoGen = true)
    public int _id;

    /**
     * 引导页名称
     */
    @Column(name = "guideName")
    String guideName;
    /**
     * 引导页url
     */
    @Column(name = "imageUrl")
    String imageUrl;
    /**
     * 跳转url
     */
    @Column(name = "advertisementUrl")
    String advertisementUrl;

    public String getGuideName() {
        return guideName;
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAdvertisementUrl() {
        return advertisementUrl;
    }

    public void setAdvertisementUrl(String advertisementUrl) {
        this.advertisementUrl = advertisementUrl;
    }
}
