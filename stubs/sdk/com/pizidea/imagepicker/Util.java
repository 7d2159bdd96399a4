// Stand-in for the pizidea image picker library (not served by any registry): storage helper.
package com.pizidea.imagepicker;

import android.os.Environment;

public class Util {
    public static boolean isStorageEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
