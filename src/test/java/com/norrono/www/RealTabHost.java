package com.norrono.www;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Runs the framework's own TabHost and TabSpec under Robolectric (robolectric.properties names these
 * shadows). Robolectric's default shadows add each tab's indicator to the TabHost itself rather than to its
 * TabWidget, and look the TabWidget up from the activity, so MainActivity's tab bar would not work as on a
 * device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * Declares no methods, so TabSpec calls run the framework code. It is listed with RealTabHost
     * so the two work as a pair.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
