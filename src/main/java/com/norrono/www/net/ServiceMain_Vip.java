/*
 * Posts requests to a set of portal endpoints (report types and reports, circle members, an
 * expert's articles, followed experts, expert details, expert search and the follow ranking) and
 * hands the parsed result to a caller's CallBack. Each public method first checks connectivity and
 * fails at once when offline. Otherwise it builds an ordered parameter map, in most methods adds
 * the user id and token through setUserIdToken, wraps it with GetCommonParam and posts it through
 * the BaseHttps singleton. The response string is parsed with Gson into the method's bean, and
 * only a code of "200" reaches onSuccess. Every other outcome reaches onFailure through doFailde,
 * carrying the server's code or a local one: "-1" for a parse error, "-2" for an empty body and
 * "-3" for a transport error.
 */
package com.norrono.www.net;

import android.content.Context;
import android.text.TextUtils;

import anet.channel.util.StringUtils;

import com.google.gson.Gson;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.main.TipOffList;
import com.norrono.www.bean.main.ball.ArticleListBack1;
import com.norrono.www.bean.main.vipmen.UserBack;
import com.norrono.www.bean.main.vipmen.UserListBack;
import com.norrono.www.util.NetWorkUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceMain_Vip extends BaseService {
    private static ServiceMain_Vip instance;

    /**
     * Returns the shared instance, creating it on the first call; every later call gets the same
     * object.
     */
    public static ServiceMain_Vip getInstance() {
        if (instance == null) {
            instance = new ServiceMain_Vip();
        }
        return instance;
    }

    /**
     * 举报类型列表
     *
     * @param context
     * @param reportScope
     * @param callBack
     */
    public void geTipOff(final Context context, String reportScope, final CallBack<TipOffList> callBack) {

        // When offline, the caller gets only the plain poor-network message, not routed through
        // doFailde, and no request is made; onFailure then runs directly inside this call, before
        // it returns.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        // LinkedHashMap keeps keys in insertion order, so reportScope stays first and whatever
        // setUserIdToken adds comes after it.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("reportScope", reportScope);

        setUserIdToken(context, params);
        // GetCommonParam combines the base host, the endpoint path and params; the outcome of the
        // post is delivered only through the anonymous callback below.
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://material.sample.example",
                "/portal/report/getReportTypeList", params, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String str) {
                // A null or empty body is reported with code "-2" and is never handed to Gson.
                if (!TextUtils.isEmpty(str)) {
                    try {
                        Gson gson = new Gson();
                        // A body of the literal JSON null makes fromJson return null, so the
                        // getCode call below throws and the catch reports it as "-1"; malformed
                        // JSON ends up there as well.
                        TipOffList tipOffList = gson.fromJson(str, TipOffList.class);
                        // The constant is placed first so that a missing (null) code counts as a
                        // failure instead of throwing; for example, code "500" and its msg go to
                        // doFailde unchanged.
                        if ("200".equals(tipOffList.getCode())) {
                            callBack.onSuccess(tipOffList);
                        } else {
                            callBack.onFailure(doFailde(context, tipOffList.getMsg(), tipOffList.getCode()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse errors are reported with code "-1" and the exception's message,
                        // which can itself be null.
                        callBack.onFailure(doFailde(context, e.getMessage(), "-1"));
                    }
                } else {
                    callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
                }
            }

            @Override
            public void onError(int index, String errMsg) {
                // Transport errors use code "-3"; the index argument is ignored.
                callBack.onFailure(doFailde(context, errMsg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Requests one page of a circle's user list, filtered by queryType, and parses the reply into
     * UserListBack with the same success and failure rules as geTipOff.
     */
    public void getMember(final Context context, final String circleId, final String queryType, int page,
                          final CallBack<UserListBack> callBack) {

        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        // circleId and queryType are always put, even when empty, unlike the optional keys in
        // getVipMoreExpert.
        params.put("circleId", circleId);
        params.put("queryType", queryType);
        // The page number is sent as its decimal text, so page 2 becomes "2".
        params.put("page", page + "");
        setUserIdToken(context, params);

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://material.sample.example",
                "/portal/circle/userList", params, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String str) {

                if (!TextUtils.isEmpty(str)) {
                    try {
                        Gson gson = new Gson();
                        UserListBack backbean = gson.fromJson(str, UserListBack.class);
                        if ("200".equals(backbean.getCode())) {
                            callBack.onSuccess(backbean);
                        } else {
                            callBack.onFailure(doFailde(context, backbean.getMsg(), backbean.getCode()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onFailure(doFailde(context, e.getMessage(), "-1"));
                    }
                } else {
                    callBack.onFailure(doFailde(context, doFailde(context,"返回数据为空",
                            "-2"), "-2"));
                }

            }

            @Override
            public void onError(int index, String errMsg) {
                callBack.onFailure(doFailde(context, errMsg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 专家的文章列表
     *
     * @param context
     * @param hisUserId
     * @param page
     * @param callBack
     */
    public void getUserArticle(final Context context, String hisUserId, final int page,
                               final CallBack<ArticleListBack1> callBack) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        // No setUserIdToken call is made here, so the request carries only userId and page in
        // params.
        Map<String, String> params = new LinkedHashMap<>();
        // The expert's id goes under the key userId, while getVipMenDetail sends the same kind of
        // id under hisUserId.
        params.put("userId", hisUserId);
        params.put("page", page + "");
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://material.sample.example",
                "/portal/article/getArticleList", params, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String str) {
                if (!TextUtils.isEmpty(str)) {
                    try {
                        Gson gson = new Gson();
                        ArticleListBack1 articleListBack = gson.fromJson(str, ArticleListBack1.class);
                        // The code is compared as a string, so a reply whose code is "200" counts
                        // as success and any other value, including null, is passed on as a
                        // failure.
                        if ("200".equals(articleListBack.getCode())) {
                            callBack.onSuccess(articleListBack);
                        } else {
                            callBack.onFailure(doFailde(context, articleListBack.getMsg(), articleListBack.getCode()));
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
            public void onError(int index, String errMsg) {
                callBack.onFailure(doFailde(context, errMsg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 我关注的专家列表
     *
     * @param context
     * @param callBack
     */
    public void getVipFocusMember(final Context context, int page, final CallBack<UserListBack> callBack) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        // Sends the page, and the user id and token that setUserIdToken adds.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("page", page + "");
        setUserIdToken(context, params);
        // Posts to the follow-list endpoint; parsing and the failure codes match geTipOff, with
        // UserListBack as the bean.
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://material.sample.example",
                "/portal/user/getFollowList", params, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String str) {
                if (!TextUtils.isEmpty(str)) {
                    try {
                        Gson gson = new Gson();
                        UserListBack userListBack = gson.fromJson(str, UserListBack.class);
                        if ("200".equals(userListBack.getCode())) {
                            callBack.onSuccess(userListBack);
                        } else {
                            callBack.onFailure(doFailde(context, userListBack.getMsg(), userListBack.getCode()));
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
            public void onError(int index, String errMsg) {
                callBack.onFailure(doFailde(context, errMsg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 专家详情
     *
     * @param context
     * @param hisUserId
     * @param callBack
     */
    public void getVipMenDetail(final Context context, String hisUserId, final CallBack<UserBack> callBack) {

        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        // hisUserId names the expert whose details are fetched; setUserIdToken then adds the
        // caller's own id and token beside it.
        params.put("hisUserId", hisUserId);
        setUserIdToken(context, params);
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://material.sample.example",
                "/portal/user/getPortalUserInfo", params, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String str) {
                if (!TextUtils.isEmpty(str)) {
                    try {
                        Gson gson = new Gson();
                        // The reply is parsed as a single UserBack rather than a list, and it is
                        // passed to the caller whole on code "200".
                        UserBack userback = gson.fromJson(str, UserBack.class);
                        if ("200".equals(userback.getCode())) {
                            callBack.onSuccess(userback);
                        } else {
                            callBack.onFailure(doFailde(context, userback.getMsg(), userback.getCode()));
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
            public void onError(int index, String errMsg) {
                callBack.onFailure(doFailde(context, errMsg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 查看更多专家
     *
     * @param context
     * @param page
     * @param searchContent 搜索关键词
     * @param tabType       列表类型
     * @param callBack
     */
    public void getVipMoreExpert(final Context context, final int page, String searchContent, String tabType,
                                 final CallBack<UserListBack> callBack) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("page", page + "");
        // Search text and tab type are optional: a null, empty or blank value leaves its key out
        // entirely, so for example searchContent "  " with tabType "1" sends only page, tabType
        // and what setUserIdToken adds.
        if (StringUtils.isNotBlank(searchContent)) {
            params.put("searchContent", searchContent);
        }
        if (StringUtils.isNotBlank(tabType)) {
            params.put("tabType", tabType);
        }
        // The credentials are added after the optional keys, so in insertion order they follow
        // page, searchContent and tabType.
        setUserIdToken(context, params);
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://material.sample.example",
                "/portal/user/getMoreExpertList", params, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String str) {
                if (!TextUtils.isEmpty(str)) {
                    try {
                        Gson gson = new Gson();
                        UserListBack userListBack = gson.fromJson(str, UserListBack.class);
                        if ("200".equals(userListBack.getCode())) {
                            callBack.onSuccess(userListBack);
                        } else {
                            callBack.onFailure(doFailde(context, userListBack.getMsg(), userListBack.getCode()));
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
            public void onError(int index, String errMsg) {
                callBack.onFailure(doFailde(context, errMsg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 查看关注排行榜
     *
     * @param context
     * @param page
     * @param callBack
     */
    public void getVipRankMember(final Context context, final int page, final CallBack<UserListBack> callBack) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        // Same request shape as getVipFocusMember, but it is posted to the follow-ranking
        // endpoint.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("page", page + "");
        setUserIdToken(context, params);
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://material.sample.example",
                "/portal/user/getFollowRanking", params, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String str) {
                if (!TextUtils.isEmpty(str)) {
                    try {
                        Gson gson = new Gson();
                        UserListBack userListBack = gson.fromJson(str, UserListBack.class);
                        if ("200".equals(userListBack.getCode())) {
                            callBack.onSuccess(userListBack);
                        } else {
                            callBack.onFailure(doFailde(context, userListBack.getMsg(), userListBack.getCode()));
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
            public void onError(int index, String errMsg) {
                callBack.onFailure(doFailde(context, errMsg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 举报
     *
     * @param context
     * @param reportScope        举报范围
     * @param beReportObjectId   被举报对象id
     * @param reportCode         举报子类型
     * @param reportContent      举报内容
     * @param callBack
     */
    public void seTipOff(final Context context, String reportScope, String beReportObjectId,
                         String reportCode, String reportContent, final CallBack<BackString> callBack) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        // reportScope and beReportObjectId are always put, even when null or empty, while
        // reportCode and reportContent below are left out when null or empty.
        params.put("reportScope", reportScope);
        params.put("beReportObjectId", beReportObjectId);
        // TextUtils.isEmpty does not trim, so a whitespace-only reportCode or reportContent is
        // still sent here, unlike the isNotBlank checks in getVipMoreExpert.
        if (!TextUtils.isEmpty(reportCode)) {
            params.put("reportCode", reportCode);
        }
        if (!TextUtils.isEmpty(reportContent)) {
            params.put("reportContent", reportContent);
        }
        setUserIdToken(context, params);
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://material.sample.example",
                "/portal/report/goReport", params, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String str) {
                if (!TextUtils.isEmpty(str)) {
                    try {
                        Gson gson = new Gson();
                        // The reply is parsed as BackString; on code "200" it is forwarded whole
                        // to onSuccess, and other codes go to doFailde with its msg.
                        BackString backString = gson.fromJson(str, BackString.class);
                        if ("200".equals(backString.getCode())) {
                            callBack.onSuccess(backString);
                        } else {
                            callBack.onFailure(doFailde(context, backString.getMsg(), backString.getCode()));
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
            public void onError(int index, String errMsg) {
                callBack.onFailure(doFailde(context, errMsg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });

    }
}
