// Stand-in for the Umeng social SDK (not served by any registry): the share board and the share itself.
// open() lists the display platforms in a plain dialog and hands the tapped one to the board callback;
// share() shares nowhere (there is no share service) and reports that through the listener as an error.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMWeb media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].toString();
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SHARE_MEDIA p = displayList[which];
                if (boardListener != null) {
                    boardListener.onclick(new SnsPlatform(p), p);
                } else {
                    setPlatform(p).share();
                }
            }
        }).show();
    }

    public void share() {
        if (callback == null) {
            return;
        }
        // onStart and onError both run before share() returns, unlike Umeng, which reports the
        // outcome after the platform's share screen closes.
        callback.onStart(platform);
        callback.onError(platform, new Throwable("分享服务不可用"));
    }
}
