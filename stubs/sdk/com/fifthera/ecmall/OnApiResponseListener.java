// Stand-in for the fifthera ecmall shop SDK (not served by any registry): what the shop page reports to the app.
package com.fifthera.ecmall;

public interface OnApiResponseListener {
    void fail(int response);

    void goBack();

    void consumeSuccess();

    void earnGold();
}
