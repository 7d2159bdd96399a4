// Stand-in for the Baidu mobads content-ad SDK (not served by any registry). There is no ad service here:
// every load reports "no ad" to the listener.
package com.baidu.mobads.nativecpu;

import android.content.Context;

import java.util.List;

public class NativeCPUManager {
    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> ads);

        void onAdError(String errMsg, int errCode);

        void onNoAd(String reason, int statusCode);

        void onAdClick();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdStatusChanged(String status);
    }

    private final CPUAdListener listener;
    private CPUAdRequest request;
    private int timeoutMillis;

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.listener = listener;
    }

    public void setRequestParameter(CPUAdRequest request) {
        this.request = request;
    }

    public void setRequestTimeoutMillis(int millis) {
        timeoutMillis = millis;
    }

    public void loadAd(int pageIndex, int channelId, boolean isShowAd) {
        listener.onNoAd("no ad service", 0);
    }
}
