/*
 * Static helpers for reading resources, inflating layouts and converting between dip and pixels,
 * all through the application-wide context from BJJuLiaoApplication.getmContext(), so callers need
 * no Context of their own.
 */
package com.norrono.www.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.norrono.www.base.BJJuLiaoApplication;

public class UiUtils {


    public static String[] getStringArray(int resId){
        return getResource().getStringArray(resId);
    }
    public static Resources getResource(){
        return BJJuLiaoApplication.getmContext().getResources();
    }
    public static Context getContext(){
        return BJJuLiaoApplication.getmContext();
    }
    public static int dip2px(int dip){
        float density=getResource().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dip at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dip*density+0.5f);
    }
    public static int px2dip(int px){
        float density=getResource().getDisplayMetrics().density;
        // Same rounding in reverse: 5 px at density 1.5 gives about 3.33 + 0.5, cast to 3.
        return (int) (px/density+0.5f);
    }
    public static View inflate(int resId){
        return View.inflate(getContext(),resId,null);
    }
    public static Drawable getDrawalbe(int resId){
        return getResource().getDrawable(resId);
    }
    public static int getDimens(int resId){
        // The cast drops any fraction of the dimension instead of rounding it.
        return (int) getResource().getDimension(resId);
    }

}
