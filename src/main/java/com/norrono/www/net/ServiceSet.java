/*
 * Wraps the portal's account, wallet, circle, article and comment endpoints as asynchronous calls
 * that report through a typed CallBack. Each public method builds an insertion-ordered map of form
 * parameters, passes it to setUserIdToken, and hands the result of GetCommonParam to
 * BaseHttps.postHttpRequest along with an anonymous BaseHttpsCallback. That callback parses the
 * response body with Gson into the method's response type and routes it on the string code: "200"
 * goes to onSuccess, and anything else goes to onFailure through doFailde. Empty bodies and parse
 * exceptions are reported as local codes "-2" and "-1", while transport errors pass their message
 * straight to onFailure. The only state is the shared singleton instance.
 */
package com.norrono.www.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.Set.AuthenticationBack;
import com.norrono.www.bean.Set.CollectArticleBack;
import com.norrono.www.bean.Set.IncomeBack;
import com.norrono.www.bean.Set.PayBack;
import com.norrono.www.bean.Set.RechargeBack;
import com.norrono.www.bean.Set.RichBack;
import com.norrono.www.bean.Set.TransactionInList;
import com.norrono.www.bean.Set.TransactionListBack;
import com.norrono.www.bean.Set.TransactionListTypeList;
import com.norrono.www.bean.Set.UserCommentsBack;
import com.norrono.www.bean.main.ball.ArticleDeleteList;
import com.norrono.www.bean.main.ball.ArticleListBack;
import com.norrono.www.bean.main.ball.BannerList;
import com.norrono.www.bean.main.circle.CircleList;
import com.norrono.www.bean.main.circle.UpCircleList;
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.bean.main.vipmen.UserBack;
import com.norrono.www.bean.main.vipmen.UserListBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request façade for the user-centre screens. It holds no per-request state, so one instance can
 * issue overlapping calls, each with its own map and callback.
 */
public class ServiceSet  extends BaseService {

    /**
     * Lazily created shared instance, returned by getInstance; it is never reset.
     */
    private static ServiceSet instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * callers never construct ServiceSet directly.
     */
    public static ServiceSet getInstance() {
        if (instance == null) {
            instance = new ServiceSet();
        }

        return instance;
    }

    /**
     * Posts payType and orderNo to the recharge-pay path and delivers the parsed BackString. It
     * shares the path with setRecharge but sends an order number instead of an amount.
     */
    public void checkRecharge(final Context context, String payType, String orderNo,
                                   final CallBack<BackString> callBack) {
        // LinkedHashMap keeps insertion order, so payType and orderNo stay ahead of any entries
        // setUserIdToken adds afterwards; most other methods here call setUserIdToken first.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("payType", payType);
        map.put("orderNo", orderNo);
        setUserIdToken(context, map);

        // The base URL, path and parameter map go to GetCommonParam with a null file map, and its
        // result is what postHttpRequest sends; the callback below is the only place the reply is
        // handled.
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/user/rechargePay", map, null), new BaseHttpsCallback<String>() {
            // Left empty, so nothing runs on completion beyond the success or error branch; any
            // loading indicator must be cleared from the caller's CallBack.
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                // TextUtils.isEmpty is true for both null and "", so a missing body and an empty
                // body both take the "-2" branch instead of reaching Gson.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // Any JSON the server returns is mapped onto BackString; fields it does
                        // not declare are ignored by Gson, and missing ones stay at their
                        // defaults.
                        BackString stringBack = gson.fromJson(response,BackString.class);
                        // Comparing against the literal keeps this from throwing when the code
                        // field is absent: a null code is simply not "200" and falls to onFailure.
                        if ("200".equals(stringBack.getCode())) {
                            callBack.onSuccess(stringBack);
                        } else {
                            // The server's own msg and code go through doFailde, and whatever it
                            // returns becomes the failure argument, so server-side rejections
                            // share one reporting path.
                            callBack.onFailure(doFailde(context, stringBack.getMsg(), stringBack.getCode()));
                        }
                    } catch (Exception e) {
                        // The try also covers callBack.onSuccess, so an exception thrown by the
                        // caller's success handler lands here as well and triggers a "-1"
                        // onFailure after the success call.
                        e.printStackTrace();
                        callBack.onFailure(doFailde(context, e.getMessage(), "-1"));
                    }
                } else {
                    // The literal message reads "returned data is empty"; code "-2" separates this
                    // case from parse failures, which use "-1".
                    callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
                }
            }

            @Override
            public void onError(int ex, String message) {
                // Transport errors skip doFailde and pass the raw message on; the int error value
                // is not forwarded.
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Queries the current authentication state with only the map prepared by setUserIdToken and
     * returns the whole AuthenticationBack envelope, not only its data.
     */
    public void getAuthentication(final Context context, final CallBack<AuthenticationBack> callBack) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        setUserIdToken(context, map);

        // No extra parameters are added, so the request content depends entirely on what
        // setUserIdToken puts into the map.
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/user/checkAuthentication", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        AuthenticationBack authenticationBack = gson.fromJson(response,AuthenticationBack.class);
                        // Only the exact string "200" counts as success; a numeric-looking "0" or
                        // "201" from the server is treated as failure.
                        if ("200".equals(authenticationBack.getCode())) {
                            callBack.onSuccess(authenticationBack);
                        } else {
                            callBack.onFailure(doFailde(context, authenticationBack.getMsg(), authenticationBack.getCode()));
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
            public void onError(int ex, String message) {
                // As in every method here, the CallBack sees a plain message on network failure,
                // with no code to tell it apart from server rejections.
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Fetches one page of the user's circles. The map is a raw type so the int page can be stored
     * as a String after conversion.
     */
    public void getCircle(final Context context, int page, final CallBack<CircleList> callBack) {
        Map map = new LinkedHashMap();
        setUserIdToken(context, map);
        // Concatenation with "" turns the int into its decimal text, so page 3 is sent as "3";
        // negative or zero pages are sent unchanged.
        map.put("page", page + "");

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/circle/getMyCircleList", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        CircleList stringBack = gson.fromJson(response,CircleList.class);
                        if ("200".equals(stringBack.getCode())) {
                            callBack.onSuccess(stringBack);
                        } else {
                            callBack.onFailure(doFailde(context, stringBack.getMsg(), stringBack.getCode()));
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Loads the user's comments, optionally starting from a timeline value the caller got from an
     * earlier response.
     */
    public void getCommentList(final Context context, String timeline, final CallBack<UserCommentsBack> callBack) {
        Map<String, String> map = new LinkedHashMap<>();
        setUserIdToken(context, map);
        // Skips timeline when it is null, blank after trim, or the literal text "null"; for
        // example "  " and "null" are both left out, so the server receives no timeline key at
        // all.
        if (timeline != null && !"".equals(timeline.trim()) && !"null".equals(timeline)) {
            map.put("timeline", timeline);
        }

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/comment/getUserComments", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // The whole envelope is handed to onSuccess so the caller can read both
                        // the list and any paging value inside it.
                        UserCommentsBack userCommentsBack = gson.fromJson(response,UserCommentsBack.class);
                        if ("200".equals(userCommentsBack.getCode())) {
                            callBack.onSuccess(userCommentsBack);
                        } else {
                            callBack.onFailure(doFailde(context, userCommentsBack.getMsg(), userCommentsBack.getCode()));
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Lists the user's deleted articles filtered by queryType, returning the full
     * ArticleDeleteList response.
     */
    public void getDeleteMyArticle(final Context context, String queryType, final CallBack<ArticleDeleteList> callBack) {
        Map<String, String> map = new LinkedHashMap<>();
        setUserIdToken(context, map);
        // queryType is added without a check, so a null argument is still stored as a key with a
        // null value; LinkedHashMap accepts that.
        map.put("queryType", queryType);

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/article/getMyDeletedArticleList", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // Parsed into ArticleDeleteList, which differs from the ArticleListBack
                        // used by getMyArticle even though both list articles.
                        ArticleDeleteList articleTimeList = gson.fromJson(response, ArticleDeleteList.class);
                        if ("200".equals(articleTimeList.getCode())) {
                            callBack.onSuccess(articleTimeList);
                        } else {
                            callBack.onFailure(doFailde(context, articleTimeList.getMsg(), articleTimeList.getCode()));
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Loads the user's collected articles, paging by timeline like getCommentList.
     */
    public void getFavouriteList(final Context context, String timeline, final CallBack<CollectArticleBack> callBack) {
        Map<String, String> map = new LinkedHashMap<>();
        setUserIdToken(context, map);
        // This check is looser than getCommentList's: only null and "" are dropped, so "  " or
        // "null" would be sent as the timeline value.
        if (timeline != null && !"".equals(timeline)) {
            map.put("timeline", timeline);
        }

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/article/getCollectArticleList", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // Code and message are read from CollectArticleBack itself, so that type
                        // must expose getCode and getMsg like every other response type here.
                        CollectArticleBack collectArticleBack = gson.fromJson(response,CollectArticleBack.class);
                        if ("200".equals(collectArticleBack.getCode())) {
                            callBack.onSuccess(collectArticleBack);
                        } else {
                            callBack.onFailure(doFailde(context, collectArticleBack.getMsg(), collectArticleBack.getCode()));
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Fetches a page of followed users or fans for the current user; interfaceType selects which
     * list the server returns.
     */
    public void getFocusFansList(final Context context, int page, String interfaceType, final CallBack<UserListBack> callBack) {
        Map map = new LinkedHashMap();
        setUserIdToken(context, map);
        // interfaceType goes in unchecked, ahead of page, after whatever setUserIdToken placed
        // first.
        map.put("interfaceType", interfaceType);
        map.put("page", page + "");

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/user/getFollowUserList", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // Parses into the same UserListBack as getOtherFocusFansList, so both
                        // screens can share list handling.
                        UserListBack userListBack = gson.fromJson(response, UserListBack.class);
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Requests the user's income statistics with no parameters beyond those set by setUserIdToken.
     */
    public void getIncome(final Context context, final CallBack<IncomeBack> callBack) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        setUserIdToken(context, map);

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/userearn/getIncomeStatistics", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // The full IncomeBack envelope is returned on success rather than an inner
                        // data object.
                        IncomeBack incomeBack = gson.fromJson(response,IncomeBack.class);
                        if ("200".equals(incomeBack.getCode())) {
                            callBack.onSuccess(incomeBack);
                        } else {
                            callBack.onFailure(doFailde(context, incomeBack.getMsg(), incomeBack.getCode()));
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Pages through income records filtered by queryType. It parses into TransactionInList, the
     * same type getRechargeList uses.
     */
    public void getIncomeList(final Context context, String queryType, int page, final CallBack<TransactionInList> callBack) {
        Map map = new LinkedHashMap();
        setUserIdToken(context, map);
        map.put("queryType", queryType);
        // Like the other paged calls, page is sent as decimal text; queryType may be null and is
        // still put into the map.
        map.put("page", page + "");

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/userearn/getIncomeRecordList", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // Sharing TransactionInList with the purchase-record call means both
                        // endpoints must return a compatible JSON shape.
                        TransactionInList txiList = gson.fromJson(response,TransactionInList.class);
                        if ("200".equals(txiList.getCode())) {
                            callBack.onSuccess(txiList);
                        } else {
                            callBack.onFailure(doFailde(context, txiList.getMsg(), txiList.getCode()));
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Lists the user's own articles. timeline, promotionState and auditState are optional filters,
     * while queryType is always sent.
     */
    public void getMyArticle(final Context context, String timeline, String queryType, String promotionState, String auditState,
                                  final CallBack<ArticleListBack> callBack) {
        Map<String, String> map = new LinkedHashMap<>();
        setUserIdToken(context, map);
        // Blank-after-trim counts as absent here, but unlike getCommentList the literal "null" is
        // sent.
        if (timeline != null && !"".equals(timeline.trim())) {
            map.put("timeline", timeline);
        }
        // Sent even when null, so the map can hold a null value for queryType.
        map.put("queryType", queryType);
        // TextUtils.isEmpty drops null and "", yet a value of "  " would be sent because there is
        // no trim.
        if (!TextUtils.isEmpty(promotionState)) {
            map.put("promotionState", promotionState);
        }
        if (!TextUtils.isEmpty(auditState)) {
            map.put("auditState", auditState);
        }

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/article/getMyArticleList", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // ArticleListBack is also the result type of getRichArticleList, so list
                        // adapters can take either response.
                        ArticleListBack articleListBack = gson.fromJson(response,ArticleListBack.class);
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Same as getFocusFansList but for another author's followers or follows, identified by
     * authorUserId, and posted to a different path.
     */
    public void getOtherFocusFansList(final Context context, int page, String interfaceType, String authorUserId, final CallBack<UserListBack> callBack) {
        Map map = new LinkedHashMap();
        setUserIdToken(context, map);
        map.put("interfaceType", interfaceType);
        map.put("page", page + "");
        // authorUserId is added last and without a check, so a null id is sent as a null map
        // value.
        map.put("authorUserId", authorUserId);

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/user/getFollowAuthorUserList", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // Parses into UserListBack, matching getFocusFansList, so callers can
                        // reuse one list handler.
                        UserListBack userListBack = gson.fromJson(response, UserListBack.class);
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Fetches the data for the recharge screen; it takes no arguments besides the context and
     * callback.
     */
    public void getRecharge(final Context context, final CallBack<RechargeBack> callBack) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        setUserIdToken(context, map);

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/user/goToRecharge", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // Parsed into RechargeBack and returned whole on a "200" code.
                        RechargeBack rechargeBack = gson.fromJson(response,RechargeBack.class);
                        if ("200".equals(rechargeBack.getCode())) {
                            callBack.onSuccess(rechargeBack);
                        } else {
                            callBack.onFailure(doFailde(context, rechargeBack.getMsg(), rechargeBack.getCode()));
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Pages through purchase records filtered by timeType, posting to the userbuy path but parsing
     * into TransactionInList like getIncomeList.
     */
    public void getRechargeList(final Context context, String timeType, int page, final CallBack<TransactionInList> callBack) {
        Map map = new LinkedHashMap();
        setUserIdToken(context, map);
        map.put("timeType", timeType);
        // page is appended after timeType; with page 1 the value sent is "1".
        map.put("page", page + "");

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/userbuy/getBuyRecordList", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // Reuses TransactionInList, so any change to that type affects both this
                        // call and getIncomeList.
                        TransactionInList txiList = gson.fromJson(response,TransactionInList.class);
                        if ("200".equals(txiList.getCode())) {
                            callBack.onSuccess(txiList);
                        } else {
                            callBack.onFailure(doFailde(context, txiList.getMsg(), txiList.getCode()));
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Requests the user's treasure or balance summary and returns the RichBack envelope.
     */
    public void getRich(final Context context, final CallBack<RichBack> callBack) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        setUserIdToken(context, map);

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/user/getMyTreasure", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // No data is unwrapped here; the caller reads fields from RichBack
                        // directly.
                        RichBack richBack = gson.fromJson(response,RichBack.class);
                        if ("200".equals(richBack.getCode())) {
                            callBack.onSuccess(richBack);
                        } else {
                            callBack.onFailure(doFailde(context, richBack.getMsg(), richBack.getCode()));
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Lists purchased articles one page at a time, sending only page beyond what setUserIdToken
     * adds.
     */
    public void getRichArticleList(final Context context, int page,
                                       final CallBack<ArticleListBack> callBack) {
        Map map = new LinkedHashMap();
        setUserIdToken(context, map);
        map.put("page", page + "");

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/article/getPurchasedArticleList", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // Parsed into the same ArticleListBack that getMyArticle uses.
                        ArticleListBack articleListBack = gson.fromJson(response,ArticleListBack.class);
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Loads trade records filtered by time and transaction type, switching the endpoint on
     * tradeType while sending the same parameters to either path.
     */
    public void getTransactionList(final Context context, String timeType, String transactionTypeCode,
                                        int page, String tradeType, final CallBack<TransactionListBack> callBack) {
        // Default path, used for every tradeType other than exactly "gold", including null, since
        // the check below is case-sensitive.
        String str = "/portal/transaction/getTradeRecord";
        // gold trades have their own record endpoint
        if ("gold".equals(tradeType)) {
            str = "/portal/transaction/getGoldTradeRecord";
        }
        // Raw Map lets page be stored after string conversion. timeType and transactionTypeCode go
        // in unchecked, so null values are possible.
        Map map = new LinkedHashMap();
        setUserIdToken(context, map);
        map.put("timeType", timeType);
        map.put("transactionTypeCode", transactionTypeCode);
        map.put("page", page + "");

        // str is whichever path was chosen above; both replies are parsed into
        // TransactionListBack.
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", str, map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        TransactionListBack listBack = gson.fromJson(response,TransactionListBack.class);
                        if ("200".equals(listBack.getCode())) {
                            callBack.onSuccess(listBack);
                        } else {
                            callBack.onFailure(doFailde(context, listBack.getMsg(), listBack.getCode()));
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });

    }

    /**
     * Fetches the list of transaction types, which can supply transactionTypeCode values for
     * getTransactionList.
     */
    public void getTransactionListType(final Context context, final CallBack<TransactionListTypeList> callBack) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        setUserIdToken(context, map);

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/transaction/getTransactionType", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // Returned as the whole TransactionListTypeList envelope on a "200" code.
                        TransactionListTypeList listTypeList = gson.fromJson(response,TransactionListTypeList.class);
                        if ("200".equals(listTypeList.getCode())) {
                            callBack.onSuccess(listTypeList);
                        } else {
                            callBack.onFailure(doFailde(context, listTypeList.getMsg(), listTypeList.getCode()));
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Requests the circles the user has pinned; setTopCircle changes that state on the server.
     */
    public void getUpCircle(final Context context, final CallBack<UpCircleList> callBack) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        setUserIdToken(context, map);

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/circle/getTopCircleList", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // Parsed into UpCircleList, a type separate from the CircleList used by
                        // getCircle.
                        UpCircleList userListBack = gson.fromJson(response,UpCircleList.class);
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Loads the banners shown in the user centre, sending only the map prepared by setUserIdToken.
     */
    public void getUserBanner(final Context context, final CallBack<BannerList> callBack) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        setUserIdToken(context, map);

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/banner/getUserCenterBannerList", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // Returned as the full BannerList object on success.
                        BannerList bannerList = gson.fromJson(response,BannerList.class);
                        if ("200".equals(bannerList.getCode())) {
                            callBack.onSuccess(bannerList);
                        } else {
                            callBack.onFailure(doFailde(context, bannerList.getMsg(), bannerList.getCode()));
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Loads the current user's profile. Unlike the other calls it hands back only the inner User
     * and not the envelope.
     */
    public void getUserInfo(final Context context, final CallBack<User> callBack) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        setUserIdToken(context, map);

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/user/getMyUserInfo", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // The envelope type is UserBack even though the callback is typed to User,
                        // so the code and message checks read from the wrapper.
                        UserBack userBack = gson.fromJson(response, UserBack.class);
                        if ("200".equals(userBack.getCode())) {
                            // getData may be null if the server sends "200" without a data field;
                            // the callback then receives null rather than a failure.
                            callBack.onSuccess(userBack.getData());
                        } else {
                            callBack.onFailure(doFailde(context, userBack.getMsg(), userBack.getCode()));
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Confirms authentication for the current user and returns the BackString reply;
     * getAuthentication reads the resulting state.
     */
    public void setAuthentication(final Context context, final CallBack<BackString> callBack) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        setUserIdToken(context, map);

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/user/confirmAuthentication", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {

                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // Parsed into BackString, the same generic reply type used by
                        // checkRecharge and setTopCircle.
                        BackString backString = gson.fromJson(response,BackString.class);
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Starts a recharge with a pay type and amount and returns PayBack. It posts to the same path
     * as checkRecharge but with buyAmount in place of orderNo.
     */
    public void setRecharge(final Context context, String payType,String buyAmount,
                                           final CallBack<PayBack> callBack) {
        Map<String, String> map = new LinkedHashMap<>();
        // Parameters go in before setUserIdToken, so payType and buyAmount come first in the map's
        // iteration order.
        map.put("payType", payType);
        map.put("buyAmount", buyAmount);
        setUserIdToken(context, map);

        // Same path string as checkRecharge; the parameters sent and the result type are what
        // separate the two calls.
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/user/rechargePay", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // PayBack holds the payment reply, and the caller gets it only when the
                        // code is "200".
                        PayBack payBack = gson.fromJson(response,PayBack.class);
                        if ("200".equals(payBack.getCode())) {
                            callBack.onSuccess(payBack);
                        } else {
                            callBack.onFailure(doFailde(context, payBack.getMsg(), payBack.getCode()));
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Pins or unpins a circle: isTop carries the flag and circleId the target, both sent without
     * checks.
     */
    public void setTopCircle(final Context context, String isTop, String circleId, final CallBack<BackString> callBack) {
        Map<String, String> map = new LinkedHashMap<>();
        setUserIdToken(context, map);
        // Added after setUserIdToken, so both keys follow any entries it adds; null arguments are
        // stored as null values.
        map.put("isTop", isTop);
        map.put("circleId", circleId);

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/circle/setTopCircle", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {

                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // The reply is parsed as the generic BackString, and success carries that
                        // whole object.
                        BackString backString = gson.fromJson(response,BackString.class);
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
            public void onError(int ex, String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Updates profile fields and an optional picture. Each of modifyType, nickName and signature
     * is sent only when non-empty, so a call can change any subset of them.
     */
    public void uploadUserInfo(final Context context, File file, String modifyType, String nickName, String signature,
                                   final CallBack<String> callBack) {
        Map<String, String> map = new LinkedHashMap<>();
        // Stays null when no file is given, so the "pics" entry below then maps to null instead of
        // an empty list.
        ArrayList<File> list = null;
        if (file != null) {
            list = new ArrayList<>();
            // At most one file is ever put into the list.
            list.add(file);
        }
        setUserIdToken(context, map);
        // Each optional text field is dropped when null or "", so passing "" cannot be used to
        // clear a value on the server.
        if (!TextUtils.isEmpty(modifyType)) {
            map.put("modifyType", modifyType);
        }
        if (!TextUtils.isEmpty(nickName)) {
            map.put("nickName", nickName);
        }
        if (!TextUtils.isEmpty(signature)) {
            map.put("signature", signature);
        }

        // This is the only request here that sends a multipart field, "pics". Every other call
        // passes a null file map.
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://portal-api.example", "/portal/user/updatePortalUserInfo", map, Collections.singletonMap("pics", list)), new BaseHttpsCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // Parsed as BackString only to check the code and message; the body is
                        // then discarded.
                        BackString backString = gson.fromJson(response,BackString.class);
                        if ("200".equals(backString.getCode())) {
                            // Success carries an empty string, so callers learn only that the
                            // update went through and must call getUserInfo to see the new values.
                            callBack.onSuccess("");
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
            public void onError(int ex, String message) {
                // Network failures reach the caller as a plain message, the same as every other
                // request in this class.
                callBack.onFailure(message);
            }
        });
    }
}
