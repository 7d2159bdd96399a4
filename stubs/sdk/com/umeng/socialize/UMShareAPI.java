// Stand-in for the Umeng social SDK (not served by any registry): third-party sign-in (WeChat / QQ).
// There is no sign-in service here: an authorization hands over no account and reports cancel, unless a
// test has set the account with setNextAccount, which the next authorization delivers once.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_AUTH = 0;

    private static UMShareAPI instance;
    private static Map<String, String> nextAccount;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** For tests: the account data (uid, openid, ...) the next doOauthVerify delivers. */
    public static synchronized void setNextAccount(Map<String, String> account) {
        nextAccount = account;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> account;
        synchronized (UMShareAPI.class) {
            account = nextAccount;
            nextAccount = null;
        }
        // The listener is called before this method returns, unlike Umeng, which reports after the
        // platform's sign-in screen closes.
        listener.onStart(platform);
        if (account == null) {
            listener.onCancel(platform, ACTION_AUTH);
        } else {
            listener.onComplete(platform, ACTION_AUTH, new HashMap<>(account));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No authorization screen is ever started, so there is no result to take in.
    }
}
