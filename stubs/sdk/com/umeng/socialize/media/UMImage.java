// Stand-in for the Umeng social SDK (not served by any registry): an image attached to a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
