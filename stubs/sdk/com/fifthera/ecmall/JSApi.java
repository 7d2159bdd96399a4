// Stand-in for the fifthera ecmall shop SDK (not served by any registry): the JavaScript bridge the shop page
// calls; each call is handed to the app's listener on the main thread.
package com.fifthera.ecmall;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class JSApi {
    private final Activity activity;
    private OnApiResponseListener listener;

    public JSApi(Activity activity, boolean debug) {
        this.activity = activity;
    }

    public void setOnApiResponseListener(OnApiResponseListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void fail(final int response) {
        post(new Runnable() {
            public void run() {
                listener.fail(response);
            }
        });
    }

    @JavascriptInterface
    public void goBack() {
        post(new Runnable() {
            public void run() {
                listener.goBack();
            }
        });
    }

    @JavascriptInterface
    public void consumeSuccess() {
        post(new Runnable() {
            public void run() {
                listener.consumeSuccess();
            }
        });
    }

    @JavascriptInterface
    public void earnGold() {
        post(new Runnable() {
            public void run() {
                listener.earnGold();
            }
        });
    }

    private void post(Runnable r) {
        if (listener != null) {
            activity.runOnUiThread(r);
        }
    }
}
