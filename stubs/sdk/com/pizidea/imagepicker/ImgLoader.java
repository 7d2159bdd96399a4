// Stand-in for the pizidea image picker library (not served by any registry): the image loader type.
package com.pizidea.imagepicker;

public interface ImgLoader {
}
