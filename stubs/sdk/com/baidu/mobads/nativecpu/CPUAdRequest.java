// Stand-in for the Baidu mobads content-ad SDK (not served by any registry): request parameters.
package com.baidu.mobads.nativecpu;

public class CPUAdRequest {
    final int downloadAppConfirmPolicy;

    CPUAdRequest(Builder builder) {
        downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
    }

    public static class Builder {
        int downloadAppConfirmPolicy;

        public Builder setDownloadAppConfirmPolicy(int policy) {
            downloadAppConfirmPolicy = policy;
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest(this);
        }
    }
}
