// Stand-in for the Alibaba feedback SDK (not served by any registry). There is no feedback service here:
// opening the feedback screen does nothing and the caller's flow goes on.
package com.alibaba.sdk.android.feedback.impl;

public class FeedbackAPI {
    public static void openFeedbackActivity() {
    }
}
