/*
 * Sends the circle, article, follow, match-data and gold-payment requests of one backend as
 * asynchronous POSTs, each reporting to a CallBack. Every request method follows the same path. It
 * stops early with onFailure when NetWorkUtil reports no network, fills an insertion-ordered
 * parameter map and passes it through the inherited setUserIdToken. It then builds RequestParams
 * with GetCommonParam against one host and an endpoint path, and posts through the shared
 * BaseHttps instance. The body is parsed with Gson into the method's bean: the code "200" and a
 * few method-specific extras lead to onSuccess, and everything else leads to onFailure.
 */
package com.norrono.www.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import anet.channel.util.StringUtils;

import com.google.gson.Gson;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.main.ball.CircleBack;
import com.norrono.www.bean.main.ball.SendArticleBack;
import com.norrono.www.bean.main.circle.CircleDetailBack;
import com.norrono.www.bean.main.circle.CircleList;
import com.norrono.www.bean.main.circle.CircleMemberNoticeBack;
import com.norrono.www.bean.main.circle.CircleTypeBack;
import com.norrono.www.bean.main.circle.LeagueBack;
import com.norrono.www.bean.main.circle.MatchList;
import com.norrono.www.util.NetWorkUtil;

import org.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps no per-request state; each method builds a fresh parameter map, so the methods can be
 * called in any order.
 */
public class ServiceMain_Circle extends BaseService {
    /**
     * Log tag equal to the simple class name, "ServiceMain_Circle"; getCircle and getCircleList
     * use it for their parameter dumps.
     */
    public static final String TAG = ServiceMain_Circle.class.getSimpleName();

    /**
     * Shared instance, created on the first getInstance call and then returned by every later
     * call.
     */
    private static ServiceMain_Circle instance;

    public static ServiceMain_Circle getInstance() {
        // Lazy creation: the first call constructs the object and later calls return that same
        // object.
        if (instance == null) {
            instance = new ServiceMain_Circle();
        }
        return instance;
    }

    /**
     * Searches circles by name; a name that fails isNotBlank is not put, so the request then
     * carries no circleName entry at all.
     */
    public void getCircle(final Context context, String circleName, final CallBack<CircleBack> callBack) {
        // The offline check comes before any map or request is built. The caller gets only the
        // fixed hint text saying the signal is poor and settings should be checked, with no code
        // attached.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        //圈搜索
        Map<String, String> parameterMap = new LinkedHashMap<>();
        if (StringUtils.isNotBlank(circleName)) {
            parameterMap.put("circleName", circleName);
        }
        // Logged before setUserIdToken runs, so the output shows only the search field, e.g.
        // {circleName=abc}, and never entries added later.
        Log.i(TAG, parameterMap.toString());
        // Runs after circleName is put, so in the LinkedHashMap any entries added here iterate
        // after it.
        setUserIdToken(context, parameterMap);

        // Passes null as the file map, so no uploads are attached; setArticle is the only method
        // that passes files.
        RequestParams reqUrl = GetCommonParam(context, "https://api.content-host.example", "/portal/article/getCircle", parameterMap, null);
        // The request is asynchronous: getCircle returns at once and the CallBack is invoked later
        // from the BaseHttpsCallback methods.
        BaseHttps.getInstance().postHttpRequest(context, reqUrl, new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // A null or empty body is reported with code "-2" and the text meaning the
                // returned data is empty, without any parse attempt.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // A body that is just the JSON literal null makes fromJson return null;
                        // the getCode call below then throws and the catch reports it.
                        CircleBack circleBack = gson.fromJson(response, CircleBack.class);
                        // The literal is compared against the code, so a missing code field (null)
                        // fails the match and goes to onFailure instead of throwing.
                        if ("200".equals(circleBack.getCode())) {
                            callBack.onSuccess(circleBack);
                        } else {
                            // Any other code is passed with the server message to doFailde, and
                            // the string it returns becomes the failure text.
                            callBack.onFailure(doFailde(context, circleBack.getMsg(), circleBack.getCode()));
                        }
                    } catch (Exception e) {
                        // Malformed JSON, a type mismatch or a null bean all land here and are
                        // reported with code "-1" and the exception message.
                        e.printStackTrace();
                        callBack.onFailure(doFailde(context, e.getMessage(), "-1"));
                    }
                } else {
                    callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Transport failures are reported with code "-3"; the numeric errorCode from
                // BaseHttpsCallback is not forwarded.
                callBack.onFailure(doFailde(context, errorMessage, "-3"));
            }

            // Left empty because success and failure are both reported in the branches above.
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 圈-详情
     * <p/>
     * 获取圈的详细信息
     *
     * @param context
     * @param circleId
     * @param callBack
     */
    public void getCircleDetail(final Context context, String circleId, final CallBack<CircleDetailBack> callBack) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> parameterMap = new LinkedHashMap<>();
        // circleId is put without a null or blank check, so whatever the caller passes goes into
        // the map as is.
        parameterMap.put("circleId", circleId);
        setUserIdToken(context, parameterMap);

        // Same handling as getCircle, with the reply parsed into CircleDetailBack and the same
        // codes: "-1" for parse errors, "-2" for an empty body, "-3" for transport errors.
        RequestParams reqUrl = GetCommonParam(context, "https://api.content-host.example", "/portal/circle/get", parameterMap, null);
        BaseHttps.getInstance().postHttpRequest(context, reqUrl, new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        CircleDetailBack back = gson.fromJson(response, CircleDetailBack.class);
                        if ("200".equals(back.getCode())) {
                            callBack.onSuccess(back);
                        } else {
                            callBack.onFailure(doFailde(context, back.getMsg(), back.getCode()));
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
            public void onError(int errorCode, String errorMessage) {
                callBack.onFailure(doFailde(context, errorMessage, "-3"));
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 圈-列表
     * <p/>
     * 获取圈列表
     *
     * @param context
     * @param menuCode
     * @param callBack
     */
    public void getCircleList(final Context context, String menuCode, final CallBack<CircleList> callBack) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> parameterMap = new LinkedHashMap<>();
        // menuCode is put unconditionally, unlike circleName in getCircle, and is logged before
        // the token entries are added.
        parameterMap.put("menuCode", menuCode);
        Log.i(TAG, parameterMap.toString());
        setUserIdToken(context, parameterMap);

        RequestParams reqUrl = GetCommonParam(context, "https://api.content-host.example", "/portal/circle/list", parameterMap, null);
        BaseHttps.getInstance().postHttpRequest(context, reqUrl, new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        CircleList back = gson.fromJson(response, CircleList.class);
                        if ("200".equals(back.getCode())) {
                            callBack.onSuccess(back);
                        } else {
                            callBack.onFailure(doFailde(context, back.getMsg(), back.getCode()));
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
            public void onError(int errorCode, String errorMessage) {
                // Unlike getCircle, the transport message goes straight to the caller without
                // doFailde and without a "-3" code, so any handling in doFailde is skipped on this
                // path.
                callBack.onFailure(errorMessage);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 检查发文权限
     * <p/>
     * 200 与 1060-1063 均按成功回调，由调用方按返回码处理
     *
     * @param context
     * @param circleId
     * @param callBack
     */
    public void getCircleType(final Context context, String circleId, final CallBack<CircleTypeBack> callBack) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> parameterMap = new LinkedHashMap<>();
        parameterMap.put("circleId", circleId);
        setUserIdToken(context, parameterMap);

        // The reply is parsed into CircleTypeBack, and the accepted codes below decide between
        // onSuccess and onFailure.
        RequestParams reqUrl = GetCommonParam(context, "https://api.content-host.example", "/portal/article/checkArticleAuth", parameterMap, null);
        BaseHttps.getInstance().postHttpRequest(context, reqUrl, new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // The raw body is logged before parsing, so it shows up in the log even
                        // when fromJson throws.
                        Log.i("checkArticleAuth >> ", response);
                        Gson gson = new Gson();
                        CircleTypeBack back = gson.fromJson(response, CircleTypeBack.class);
                        // Checked one literal at a time, so a reply with code "1061" arrives in
                        // onSuccess with its msg intact. The caller has to read back.getCode() to
                        // learn which case it got, and only codes outside this set reach doFailde.
                        if ("200".equals(back.getCode())) {
                            callBack.onSuccess(back);
                        } else if ("1060".equals(back.getCode())) {
                            callBack.onSuccess(back);
                        } else if ("1061".equals(back.getCode())) {
                            callBack.onSuccess(back);
                        } else if ("1062".equals(back.getCode())) {
                            callBack.onSuccess(back);
                        } else if ("1063".equals(back.getCode())) {
                            callBack.onSuccess(back);
                        } else {
                            callBack.onFailure(doFailde(context, back.getMsg(), back.getCode()));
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
            public void onError(int errorCode, String errorMessage) {
                callBack.onFailure(doFailde(context, errorMessage, "-3"));
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 关注行为
     *
     * @param context
     * @param isFollow
     * @param followType
     * @param objectId
     * @param callBack
     */
    public void getFocusCircle(final Context context, String isFollow, String followType, String objectId, final CallBack<BackString> callBack) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> parameterMap = new LinkedHashMap<>();
        // Here setUserIdToken runs before the follow fields are put, so its entries come first in
        // the LinkedHashMap, followed by isFollow, followType and objectId in that order.
        setUserIdToken(context, parameterMap);
        // The three values are forwarded as plain strings without checks; their accepted values
        // are decided by the server.
        parameterMap.put("isFollow", isFollow);
        parameterMap.put("followType", followType);
        parameterMap.put("objectId", objectId);

        RequestParams reqUrl = GetCommonParam(context, "https://api.content-host.example", "/portal/user/goFollow", parameterMap, null);
        BaseHttps.getInstance().postHttpRequest(context, reqUrl, new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        BackString circleBack = gson.fromJson(response, BackString.class);
                        if ("200".equals(circleBack.getCode())) {
                            callBack.onSuccess(circleBack);
                        } else {
                            callBack.onFailure(doFailde(context, circleBack.getMsg(), circleBack.getCode()));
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
            public void onError(int errorCode, String errorMessage) {
                // As in getCircleList, the transport message is handed over raw, without doFailde
                // or a code.
                callBack.onFailure(errorMessage);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 我的关注圈
     *
     * @param context
     * @param callBack
     */
    public void getFocusCircleList(final Context context, final CallBack<CircleList> callBack) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        // The method has no fields of its own, so the request carries only what setUserIdToken and
        // GetCommonParam add.
        LinkedHashMap<String, String> parameterMap = new LinkedHashMap<>();
        setUserIdToken(context, parameterMap);

        RequestParams reqUrl = GetCommonParam(context, "https://api.content-host.example", "/portal/circle/attenttion", parameterMap, null);
        BaseHttps.getInstance().postHttpRequest(context, reqUrl, new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        CircleList back = gson.fromJson(response, CircleList.class);
                        if ("200".equals(back.getCode())) {
                            callBack.onSuccess(back);
                        } else {
                            callBack.onFailure(doFailde(context, back.getMsg(), back.getCode()));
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
            public void onError(int errorCode, String errorMessage) {
                // The transport message is again passed raw rather than through doFailde.
                callBack.onFailure(errorMessage);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 赛事数据-联赛列表-getAllLeague
     *
     * @param context
     * @param callBack
     */
    public void getLeagueList(final Context context, String circleId, final CallBack<LeagueBack> callBack) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> parameterMap = new LinkedHashMap<>();
        // circleId is the only field besides the token entries; the reply is parsed into
        // LeagueBack under the usual 200 rule.
        parameterMap.put("circleId", circleId);
        setUserIdToken(context, parameterMap);

        RequestParams reqUrl = GetCommonParam(context, "https://api.content-host.example", "/portal/competition/getAllLeague", parameterMap, null);
        BaseHttps.getInstance().postHttpRequest(context, reqUrl, new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        LeagueBack back = gson.fromJson(response, LeagueBack.class);
                        if ("200".equals(back.getCode())) {
                            callBack.onSuccess(back);
                        } else {
                            callBack.onFailure(doFailde(context, back.getMsg(), back.getCode()));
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
            public void onError(int errorCode, String errorMessage) {
                // Transport failures here do go through doFailde with "-3", unlike the list and
                // search methods that pass the message raw.
                callBack.onFailure(doFailde(context, errorMessage, "-3"));
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 赛事数据-比赛-getCompetition
     *
     * @param context
     * @param callBack
     */
    public void getMatchList(final Context context, String circleId, String playingDate, String league, int page, final CallBack<MatchList> callBack) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> parameterMap = new LinkedHashMap<>();
        parameterMap.put("circleId", circleId);
        // playingDate is sent unchanged with no format check; the format is whatever the server
        // accepts.
        parameterMap.put("playingDate", playingDate);
        // league is optional: when it fails isNotBlank the key is absent, so the final order is
        // circleId, playingDate, page and then the token entries.
        if (StringUtils.isNotBlank(league)) {
            parameterMap.put("league", league);
        }
        // The int becomes its decimal string, e.g. page 3 is sent as "3". Zero or negative pages
        // are not rejected here.
        parameterMap.put("page", page + "");
        setUserIdToken(context, parameterMap);

        RequestParams reqUrl = GetCommonParam(context, "https://api.content-host.example", "/portal/competition/getCompetition", parameterMap, null);
        BaseHttps.getInstance().postHttpRequest(context, reqUrl, new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        MatchList back = gson.fromJson(response, MatchList.class);
                        if ("200".equals(back.getCode())) {
                            callBack.onSuccess(back);
                        } else {
                            callBack.onFailure(doFailde(context, back.getMsg(), back.getCode()));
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
            public void onError(int errorCode, String errorMessage) {
                callBack.onFailure(doFailde(context, errorMessage, "-3"));
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 指定用户关注的圈
     */
    public void getOtherFocusCircleList(final Context context, String authorUserId, final CallBack<CircleList> callBack) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> parameterMap = new LinkedHashMap<>();
        // authorUserId selects whose followed circles are listed; setUserIdToken still adds its
        // own entries afterwards.
        parameterMap.put("authorUserId", authorUserId);
        setUserIdToken(context, parameterMap);

        RequestParams reqUrl = GetCommonParam(context, "https://api.content-host.example", "/portal/circle/getAuthorAttenttionList", parameterMap, null);
        BaseHttps.getInstance().postHttpRequest(context, reqUrl, new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        CircleList back = gson.fromJson(response, CircleList.class);
                        if ("200".equals(back.getCode())) {
                            callBack.onSuccess(back);
                        } else {
                            callBack.onFailure(doFailde(context, back.getMsg(), back.getCode()));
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
            public void onError(int errorCode, String errorMessage) {
                // The transport message goes to the caller raw, without doFailde.
                callBack.onFailure(errorMessage);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 搜索圈
     *
     * @param context
     * @param content
     * @param callBack
     */
    public void getSearchCircleList(final Context context, String content, int page, final CallBack<CircleList> callBack) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> parameterMap = new LinkedHashMap<>();
        // content is put without the blank check getCircle applies to its name, so an empty or
        // null search term is still sent. page is sent as a decimal string, as in getMatchList.
        parameterMap.put("content", content);
        parameterMap.put("page", page + "");
        setUserIdToken(context, parameterMap);

        RequestParams reqUrl = GetCommonParam(context, "https://api.content-host.example", "/portal/circle/search", parameterMap, null);
        BaseHttps.getInstance().postHttpRequest(context, reqUrl, new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        CircleList back = gson.fromJson(response, CircleList.class);
                        if ("200".equals(back.getCode())) {
                            callBack.onSuccess(back);
                        } else {
                            callBack.onFailure(doFailde(context, back.getMsg(), back.getCode()));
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
            public void onError(int errorCode, String errorMessage) {
                // The transport message is passed raw here too.
                callBack.onFailure(errorMessage);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 检查用户认证状态，200 与 400 均按成功回调
     */
    public void getUserType(final Context context, final CallBack<BackString> callBack) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        // Like getFocusCircleList, the request carries only the setUserIdToken entries.
        LinkedHashMap<String, String> parameterMap = new LinkedHashMap<>();
        setUserIdToken(context, parameterMap);

        RequestParams reqUrl = GetCommonParam(context, "https://api.content-host.example", "/portal/article/checkIsAuth", parameterMap, null);
        BaseHttps.getInstance().postHttpRequest(context, reqUrl, new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        BackString back = gson.fromJson(response, BackString.class);
                        // "200" is tried before "400", and both return the same parsed bean, so
                        // the caller distinguishes them only by back.getCode(). Any third code,
                        // e.g. "500", goes through doFailde.
                        if ("200".equals(back.getCode())) {
                            callBack.onSuccess(back);
                        } else if ("400".equals(back.getCode())) {
                            callBack.onSuccess(back);
                        } else {
                            callBack.onFailure(doFailde(context, back.getMsg(), back.getCode()));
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
            public void onError(int errorCode, String errorMessage) {
                callBack.onFailure(doFailde(context, errorMessage, "-3"));
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 发表文章
     */
    public void setArticle(final Context context, String circleId, String isHot, String publicType, String isCharge,
                           String chargeAmount, String articleTitle, String freeContentSort, ArrayList<String> freeArticleContents,
                           ArrayList<File> freeArticleImages, String paidContentSort, ArrayList<String> paidArticleContents,
                           ArrayList<File> paidArticleImages, ArrayList<Map<String, String>> competitions, final CallBack<SendArticleBack> callBack) {
        // The offline check runs before any serialization, so no Gson work happens without a
        // network.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        // This Gson turns the list-valued fields below into JSON strings, because the form map
        // holds only strings.
        Gson gson = new Gson();

        Map<String, String> parameterMap = new LinkedHashMap<>();
        // circleId, isHot, isCharge and freeContentSort are always put, even when null or empty;
        // the remaining text fields are put only when non-empty.
        parameterMap.put("circleId", circleId);
        parameterMap.put("isHot", isHot);
        // TextUtils.isEmpty treats null and "" alike, so either value leaves publicType out.
        if (!TextUtils.isEmpty(publicType)) {
            parameterMap.put("publicType", publicType);
        }
        parameterMap.put("isCharge", isCharge);
        // chargeAmount is left out when empty, whatever isCharge holds; the client does not
        // cross-check the two.
        if (!TextUtils.isEmpty(chargeAmount)) {
            parameterMap.put("chargeAmount", chargeAmount);
        }
        if (!TextUtils.isEmpty(articleTitle)) {
            parameterMap.put("articleTitle", articleTitle);// 标题
        }
        parameterMap.put("freeContentSort", freeContentSort);
        // A non-empty list is sent as one JSON array string, e.g. ["first","second"]. A null or
        // empty list omits the key rather than sending [].
        if (freeArticleContents != null && freeArticleContents.size() > 0) {
            parameterMap.put("freeArticleContents", gson.toJson(freeArticleContents));
        }
        if (!TextUtils.isEmpty(paidContentSort)) {
            parameterMap.put("paidContentSort", paidContentSort);
        }
        if (paidArticleContents != null && paidArticleContents.size() > 0) {
            // Paid paragraphs follow the same rule: a JSON array string when non-empty, no key
            // otherwise.
            parameterMap.put("paidArticleContents", gson.toJson(paidArticleContents));
        }
        if (competitions != null && competitions.size() > 0) {
            // Each map becomes a JSON object inside one array, e.g. a single map {id=5} is sent as
            // [{"id":"5"}].
            parameterMap.put("competitions", gson.toJson(competitions));
        }
        // Token entries are added after every article field, so they come last in the map.
        setUserIdToken(context, parameterMap);

        // Image lists travel in a separate file map keyed by form field name. It is a HashMap, so
        // the two keys have no fixed order.
        Map<String, ArrayList<File>> files = new HashMap<>();
        // Null or empty image lists add no key. With no images at all, GetCommonParam receives an
        // empty map rather than null.
        if (freeArticleImages != null && freeArticleImages.size() > 0) {
            files.put("freeArticleImages", freeArticleImages);
        }
        if (paidArticleImages != null && paidArticleImages.size() > 0) {
            files.put("paidArticleImages", paidArticleImages);
        }
        // This is the only call that hands GetCommonParam a non-null file map, so this request can
        // carry the uploaded images.
        RequestParams reqUrl = GetCommonParam(context, "https://api.content-host.example", "/portal/article/postArticle", parameterMap, files);
        BaseHttps.getInstance().postHttpRequest(context, reqUrl, new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // This Gson is a fresh instance local to the callback, separate from the
                        // one used above for serialization.
                        Gson gson = new Gson();
                        SendArticleBack back = gson.fromJson(response, SendArticleBack.class);
                        if ("200".equals(back.getCode())) {
                            callBack.onSuccess(back);
                        } else {
                            callBack.onFailure(doFailde(context, back.getMsg(), back.getCode()));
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
            public void onError(int errorCode, String errorMessage) {
                callBack.onFailure(doFailde(context, errorMessage, "-3"));
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 圈注意事项
     *
     * @param context
     * @param circleId
     */
    public void setCircleMember(final Context context, String circleId, final CallBack<CircleMemberNoticeBack> callBack) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> parameterMap = new LinkedHashMap<>();
        // Sends only circleId and the token entries, and hands the parsed CircleMemberNoticeBack
        // to the caller under the usual 200 rule.
        parameterMap.put("circleId", circleId);
        setUserIdToken(context, parameterMap);

        RequestParams reqUrl = GetCommonParam(context, "https://api.content-host.example", "/portal/circle/getRule", parameterMap, null);
        BaseHttps.getInstance().postHttpRequest(context, reqUrl, new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        CircleMemberNoticeBack back = gson.fromJson(response, CircleMemberNoticeBack.class);
                        if ("200".equals(back.getCode())) {
                            callBack.onSuccess(back);
                        } else {
                            callBack.onFailure(doFailde(context, back.getMsg(), back.getCode()));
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
            public void onError(int errorCode, String errorMessage) {
                // Transport failures go through doFailde with "-3".
                callBack.onFailure(doFailde(context, errorMessage, "-3"));
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 金币支付
     * <p/>
     * 交易类型为 TLX00003 时，无论返回码如何均按成功回调
     *
     * @param context
     * @param transactionTypeCode
     * @param payAmount
     * @param isSkipValidation
     * @param circleId
     * @param articleId
     * @param rewardReasonCode
     */
    public void setGoldPay(final Context context, String transactionTypeCode, String payAmount, String isSkipValidation, String circleId, String articleId, String rewardReasonCode, final CallBack<BackString> callBack) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> parameterMap = new LinkedHashMap<>();
        // transactionTypeCode and payAmount are always put; the amount stays a string and is
        // neither validated nor converted here.
        parameterMap.put("transactionTypeCode", transactionTypeCode);
        parameterMap.put("payAmount", payAmount);
        // Each of the four optional fields is omitted when null or empty. A call with only
        // circleId set sends transactionTypeCode, payAmount, circleId and then the token entries.
        if (!TextUtils.isEmpty(isSkipValidation)) {
            parameterMap.put("isSkipValidation", isSkipValidation);
        }
        if (!TextUtils.isEmpty(circleId)) {
            parameterMap.put("circleId", circleId);
        }
        if (!TextUtils.isEmpty(articleId)) {
            parameterMap.put("articleId", articleId);
        }
        if (!TextUtils.isEmpty(rewardReasonCode)) {
            parameterMap.put("rewardReasonCode", rewardReasonCode);
        }
        setUserIdToken(context, parameterMap);

        RequestParams reqUrl = GetCommonParam(context, "https://api.content-host.example", "/portal/user/goldPay", parameterMap, null);
        BaseHttps.getInstance().postHttpRequest(context, reqUrl, new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        BackString backString = gson.fromJson(response, BackString.class);
                        // "200" is tried first. Otherwise the outcome depends on the caller's own
                        // transactionTypeCode, which the anonymous callback captures, and not on
                        // anything in the response. A type of "TLX00003" with code "500" still
                        // reaches onSuccess, while any other type with code "500" goes to
                        // doFailde.
                        if ("200".equals(backString.getCode())) {
                            callBack.onSuccess(backString);
                        } else if ("TLX00003".equals(transactionTypeCode)) {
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
            public void onError(int errorCode, String errorMessage) {
                // Transport failures are not subject to the TLX00003 rule: they always reach
                // onFailure with "-3".
                callBack.onFailure(doFailde(context, errorMessage, "-3"));
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
