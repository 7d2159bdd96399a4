/*
 * Builds form parameters for three expert-page endpoints and sends each through the private post
 * helper. The helper checks connectivity, posts through BaseHttps and parses the body with Gson
 * into the requested Back subtype. It then calls the caller's CallBack. Only code "200" reaches
 * onSuccess. Every other outcome goes through doFailde with the server's code, or with "-1" for a
 * parse error, "-2" for an empty body or "-3" for an HTTP error. The plaza and follow requests
 * pass their params through setUserIdToken; the banner request does not.
 */
package com.norrono.www.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrono.www.bean.Back;
import com.norrono.www.bean.main.ExpertFocusBack;
import com.norrono.www.bean.main.ball.BannerList;
import com.norrono.www.bean.main.ball.PlazaArticleBack;
import com.norrono.www.util.NetWorkUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 专家页的接口请求（广场、关注、排行轮播）
 */
public class ServiceMain_Expert extends BaseService {

    private static final String HOST = "https://material.portal.example";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ServiceMain_Expert instance;

    public static ServiceMain_Expert getInstance() {
        if (instance == null) {
            instance = new ServiceMain_Expert();
        }
        return instance;
    }

    /** 广场文章列表 */
    public void getPlazaArticlePageList(Context context, int page, String refreshTime, CallBack<PlazaArticleBack> callBack) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("page", page + "");
        // refreshTime is left out when it is null or empty; page goes out as a decimal string,
        // e.g. 2 becomes "2".
        if (!TextUtils.isEmpty(refreshTime)) {
            params.put("refreshTime", refreshTime);
        }
        // Runs after the page params are put, so any entries it adds come after them in insertion
        // order.
        setUserIdToken(context, params);
        post(context, "/portal/article/getPlazaArticlePageList", params, PlazaArticleBack.class, callBack);
    }

    /** 关注页：我关注的专家和推荐专家 */
    public void getFollowList(Context context, CallBack<ExpertFocusBack> callBack) {
        Map<String, String> params = new LinkedHashMap<>();
        setUserIdToken(context, params);
        post(context, "/portal/user/getFollowExpertList", params, ExpertFocusBack.class, callBack);
    }

    /** 排行页轮播 */
    public void getExpertBannerList(Context context, String sectionCode, CallBack<BannerList> callBack) {
        Map<String, String> params = new LinkedHashMap<>();
        // Put as given, even when null or empty, unlike refreshTime above.
        params.put("sectionCode", sectionCode);
        post(context, "/portal/banner/getExpertBannerList", params, BannerList.class, callBack);
    }

    private <T extends Back> void post(final Context context, String path, Map<String, String> params,
                                       final Class<T> type, final CallBack<T> callBack) {
        // When offline, the callback fails at once with a fixed text, before any request and
        // without passing through doFailde.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, HOST, path, params, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // A body of the JSON literal null parses to null, so data.getCode()
                        // throws; the catch below then reports it as "-1".
                        T data = new Gson().fromJson(response, type);
                        // Compared as a string, so a null or numeric-looking but different code
                        // takes the failure branch.
                        if ("200".equals(data.getCode())) {
                            callBack.onSuccess(data);
                        } else {
                            callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onFailure(doFailde(context, e.getMessage(), "-1"));
                    }
                } else {
                    callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
                }
            }

            @Override
            public void onError(int httpCode, String msg) {
                // The HTTP status is not passed on; every transport error reaches doFailde as
                // "-3".
                callBack.onFailure(doFailde(context, msg, "-3"));
            }
        });
    }
}
