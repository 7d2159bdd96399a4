// Stand-in for the fifthera ecmall shop SDK (not served by any registry): the shop's web view, a plain WebView.
// The shop service itself is not here, so the authorized shop address is a blank page.
package com.fifthera.ecmall;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Map;

public class ECWebView extends WebView {
    public ECWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJavascriptObject(JSApi api) {
        addJavascriptInterface(api, "JSApi");
    }

    public void refresh() {
        reload();
    }

    public String getAuthorityUrl(String userSecret, Map<String, Object> bizContent, boolean debug) {
        return "about:blank";
    }
}
