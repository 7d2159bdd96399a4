// Stand-in for the pizidea image picker library (not served by any registry): the default image loader.
package com.pizidea.imagepicker;

public class UilImgLoader implements ImgLoader {
}
