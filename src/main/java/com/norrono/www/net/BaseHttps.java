/*
 * Single shared instance that sends a prepared RequestParams as a POST through x.http() and passes
 * the outcome on to a BaseHttpsCallback. A success passes the body string; an error passes a
 * status code and the exception message, and onFinished is forwarded as well.
 */
package com.norrono.www.net;

import android.content.Context;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Sends the requests built by BaseService.GetCommonParam as POST through xUtils.
 */
public class BaseHttps {

    private static BaseHttps instance;

    public static BaseHttps getInstance() {
        if (instance == null) {
            instance = new BaseHttps();
        }
        return instance;
    }

    public void postHttpRequest(Context context, RequestParams params, final BaseHttpsCallback<String> callback) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only HttpException carries an HTTP status; any other Throwable becomes -1. A 404
                // reply, for example, reaches the callback as 404.
                int code = ex instanceof HttpException ? ((HttpException) ex).getCode() : -1;
                callback.onError(code, ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }
}
