// Stand-in for a helper of the fifthera ecmall shop SDK (not served by any registry): runs work on the main thread.
package com.fifthera.ecmall.a;

import android.os.Handler;
import android.os.Looper;

public class f {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
