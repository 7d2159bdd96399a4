// Stand-in for the pizidea image picker library (not served by any registry): one picked image.
package com.pizidea.imagepicker.bean;

public class ImageItem {
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
