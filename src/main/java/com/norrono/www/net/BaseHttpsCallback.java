package com.norrono.www.net;

/**
 * Result of one request sent by BaseHttps.
 */
public abstract class BaseHttpsCallback<T> {

    public abstract void onSuccess(T t);

    /**
     * @param httpCode the HTTP status, or -1 when no status was received
     */
    public abstract void onError(int httpCode, String msg);

    /**
     * Optional hook after success or error; does nothing by default.
     */
    public void onFinished() {
    }
}
