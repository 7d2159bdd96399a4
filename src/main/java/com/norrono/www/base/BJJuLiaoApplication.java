/*
 * Keeps the application context in a static field for code that has none of its own, initialises
 * xUtils at start, and builds the database config on first request.
 */
package com.norrono.www.base;

import android.app.Application;
import android.content.Context;

import org.xutils.DbManager;
import org.xutils.x;

public class BJJuLiaoApplication extends Application {

    /**
     * Set in onCreate, so it is null for any code that reads it before the Application has been
     * created.
     */
    private static Context mContext;
    private static DbManager.DaoConfig config;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        x.Ext.init(this);
    }

    public static Context getmContext() {
        return mContext;
    }

    /**
     * The one xUtils database of the app.
     */
    public static DbManager.DaoConfig getConfig() {
        // Built on the first call and returned as the same object afterwards.
        if (config == null) {
            config = new DbManager.DaoConfig().setDbName("juliao.db").setDbVersion(1).setAllowTransaction(true);
        }
        return config;
    }

    /**
     * The app's label, shown in the home guide overlay.
     */
    public String getName() {
        return getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
    }
}
