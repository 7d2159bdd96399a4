// Stand-in for the agoo (Umeng/Alibaba) Meizu push SDK (not served by any registry). Push is a device
// service that is not here: the receiver takes broadcasts and does nothing with them.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
