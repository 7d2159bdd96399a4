/*
 * Wraps account, login, bank-card and startup requests as asynchronous POST calls, all reached
 * through one shared instance from getInstance(). Each public method fills an ordered string map
 * with form fields and sometimes adds the stored user id and token through setUserIdToken. It then
 * passes the map and an endpoint path to GetCommonParam, and
 * BaseHttps.getInstance().postHttpRequest sends the result. The String reply is parsed with Gson
 * into the method's bean. The caller's CallBack gets onSuccess only when the bean's code is "200";
 * otherwise it gets onFailure with a message built by doFailde, using the server's message and
 * code or the local codes "-1" (parse or callback exception) and "-2" (empty body). Methods that
 * check connectivity first also route transport errors through doFailde as "-3", while the others
 * skip that check and pass the transport message through unchanged.
 */
package com.norrono.www.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.Set.BankListBack;
import com.norrono.www.bean.Set.ProvinceList;
import com.norrono.www.bean.VersionBack;
import com.norrono.www.bean.login.BindCheckBack;
import com.norrono.www.bean.login.Login;
import com.norrono.www.bean.login.LoginBack;
import com.norrono.www.bean.login.Loigin_Success_Circle_VipMenBack;
import com.norrono.www.bean.login.UserSafeInfoBack;
import com.norrono.www.bean.main.AdMainBack;
import com.norrono.www.util.NetWorkUtil;
import com.norrono.www.util.PreferenceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GetCommonParam, doFailde and setUserIdToken are not declared here, so they come from BaseService
 * or above; this class only adds request methods built on them.
 */
public class ServiceVersion extends BaseService {

    /**
     * The only field, null until the first getInstance call; request methods keep no per-call
     * state in it and work from their arguments and what the inherited helpers supply.
     */
    private static ServiceVersion instance = null;

    /**
     * 获取单例
     */
    public static ServiceVersion getInstance() {
        // Lazy creation: the first call builds the instance and every later call returns that same
        // object.
        if (instance == null) {
            instance = new ServiceVersion();
        }
        return instance;
    }

    /**
     * Fetches version info with no request parameters.
     */
    public void PostGetVersionDatas(final Context context, final CallBack<VersionBack> callBack){
        // The connectivity check runs before anything is built, so no request is sent while
        // offline; the caller gets the fixed poor-signal text directly, not passed through
        // doFailde.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        // Empty map: this endpoint gets no fields of its own, only whatever GetCommonParam builds
        // around the path.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // GetCommonParam receives the base address, the endpoint path, the field map and a null
        // last argument, and every method in this class passes null there; its return value is
        // what postHttpRequest sends.
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example", "/portal/sys/getVersion", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty or null body never reaches Gson; it goes to the else branch and is
                // reported with code "-2" and the fixed empty-data text.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // A new Gson is made per reply; a body that does not fit VersionBack
                        // throws into the catch, and a literal JSON null gives a null bean whose
                        // getCode call throws the same way, both ending as "-1".
                        VersionBack bean = new Gson().fromJson(result, VersionBack.class);
                        // The constant stands on the left, so a reply with no code field (null)
                        // falls to the failure branch instead of throwing.
                        if ("200".equals(bean.getCode())) {
                            // The whole bean goes back, so the caller reads any data out of it
                            // itself.
                            callBack.onSuccess(bean);
                        } else {
                            // Server-side rejections keep the server's own code, e.g. a reply with
                            // code "500" and msg "busy" becomes doFailde(context, "busy", "500").
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
                        }
                    } catch (Exception e) {
                        // Because the caller's onSuccess runs inside this try, an exception thrown
                        // from it is caught here too and reported through onFailure with "-1".
                        e.printStackTrace();
                        // e.getMessage() may be null, so doFailde can receive a null message
                        // together with "-1".
                        callBack.onFailure(doFailde(context, e.getMessage(), "-1"));
                    }
                } else {
                    callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The transport's int code is dropped; only its message reaches doFailde, tagged
                // "-3".
                callBack.onFailure(doFailde(context, msg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void PostGetAdMainDatas(final Context context, final CallBack<AdMainBack> callBack){
        // Same check-then-parse flow as the version request; only the endpoint, the bean type and
        // one fixed field differ.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> map = new LinkedHashMap<>();
        // guideType is always the string "2"; callers cannot ask for another value through this
        // method.
        map.put("guideType","2");
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example","/portal/guideImage/getGuideImage", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        AdMainBack bean = new Gson().fromJson(result, AdMainBack.class);
                        if ("200".equals(bean.getCode())) {
                            // The parsed AdMainBack is handed over whole on code "200".
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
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
            public void onError(int code, String msg) {
                callBack.onFailure(doFailde(context, msg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 根据手机号 获取验证码
     */

    public void getYanZhengMa(final Context context, String phoneNumber, int sendSource, final CallBack<String> callBack) {

        // Connectivity is checked before the phone number is used, so an offline call never looks
        // at its arguments.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> map = new LinkedHashMap<>();
        // sendSource is turned into a decimal string by concatenation, e.g. 1 becomes "1"; it is
        // put before phoneNumber, and the LinkedHashMap keeps that order.
        map.put("sendSource", sendSource+"" );
            // phoneNumber is put as given, with no local format or empty check.
            map.put("phoneNumber", phoneNumber);
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example","/portal/user/getVerificationCode", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        BackString bean = new Gson().fromJson(result, BackString.class);
                        if ("200".equals(bean.getCode())) {
                            // Only the server's message string is passed on, not the bean, which
                            // matches CallBack<String>; a reply without msg reaches onSuccess as
                            // null.
                            callBack.onSuccess(bean.getMsg());
                        } else {
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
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
            public void onError(int code, String msg) {
                callBack.onFailure(doFailde(context, msg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 验证验证码
     */

    public void getYanZhengMaYanZheng(final Context context, String phoneNumber,String validateCode,int sendSource, final CallBack<LoginBack> callBack) {

        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> map = new LinkedHashMap<>();

            // The same fields as getYanZhengMa plus validateCode, in the order phoneNumber,
            // validateCode, sendSource.
            map.put("phoneNumber", phoneNumber);
            map.put("validateCode", validateCode);
            map.put("sendSource", sendSource+"" );


        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example", "/portal/user/verifyCode", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // A confirmed code yields a LoginBack, the same bean type getLogin
                        // returns.
                        LoginBack bean = new Gson().fromJson(result, LoginBack.class);
                        if ("200".equals(bean.getCode())) {
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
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
            public void onError(int code, String msg) {
                callBack.onFailure(doFailde(context, msg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 用户登录
     *
     * @param loginType      登录类型
     * @param passwordOrCode ,密码或验证码
     * @param loginPhoneNumber
     */

    public void getLogin(final Context context,String loginPhoneNumber, String passwordOrCode, String loginType, final CallBack<LoginBack> callBack) {

        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> map = new LinkedHashMap<>();
        // The map order (phone, type, secret) differs from the signature order (phone, secret,
        // type); callers must pass loginType last, not second, or the values swap.
        map.put("loginPhoneNumber", loginPhoneNumber );
        map.put("loginType", loginType );
        map.put("passwordOrCode", passwordOrCode );
        // The tested value is the same non-empty literal that is put, so channelCode "CHC00008" is
        // added on every call.
        if (!TextUtils.isEmpty("CHC00008")) {
            map.put("channelCode", "CHC00008");
        }
        // No setUserIdToken call: login sends only its own fields and what GetCommonParam adds.
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example","/portal/user/signIn", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        LoginBack bean = new Gson().fromJson(result, LoginBack.class);
                        if ("200".equals(bean.getCode())) {
                            // The full LoginBack goes to the caller, which reads the login result
                            // from it.
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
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
            public void onError(int code, String msg) {
                callBack.onFailure(doFailde(context, msg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 注册
     *
     * @param phoneNumber      手机号
     * @param password,  密码
     */
    public void setRegister(final Context context, String phoneNumber, String password, final CallBack<LoginBack> callBack) {

        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> map = new LinkedHashMap<>();
        map.put("phoneNumber", phoneNumber );
        map.put("password", password );
        // As in getLogin, the non-empty literal makes this test pass every time, so channelCode is
        // always sent.
        if (!TextUtils.isEmpty("CHC00008")) {
            map.put("channelCode", "CHC00008");
        }

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example", "/portal/user/signUp", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // Registration replies use the same LoginBack bean as login.
                        LoginBack bean = new Gson().fromJson(result, LoginBack.class);
                        if ("200".equals(bean.getCode())) {
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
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
            public void onError(int code, String msg) {
                callBack.onFailure(doFailde(context, msg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     *
     * @param phoneNumber      手机号
     * @param password,  密码
     */
    public void setNewPassword(final Context context, String phoneNumber, String password, final CallBack<Login> callBack) {

        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> map = new LinkedHashMap<>();
        map.put("phoneNumber", phoneNumber );
        map.put("password", password );
        // userId and accessToken are read from stored preferences and added only when non-empty,
        // so with neither stored these lines add nothing beyond phoneNumber and password.
        String userId=PreferenceUtil.getString(context, "userId");
        String accessToken=PreferenceUtil.getString(context, "accessToken");
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }
        if (!TextUtils.isEmpty(accessToken)) {
            map.put("accessToken",accessToken);
        }
        // setUserIdToken then works on the same map; if it writes userId or accessToken, those
        // values replace the ones put just above, since a Map keeps one value per key, and a
        // LinkedHashMap keeps each key at its first insertion position.
        setUserIdToken(context, map);
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example", "/portal/user/updatePwd", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // The reply is parsed as LoginBack but only getData() is passed on, which
                        // is why the CallBack is typed to Login; a reply without data gives the
                        // caller null despite code "200".
                        LoginBack bean = new Gson().fromJson(result, LoginBack.class);
                        if ("200".equals(bean.getCode())) {
                            callBack.onSuccess(bean.getData());
                        } else {
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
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
            public void onError(int code, String msg) {
                callBack.onFailure(doFailde(context, msg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void getRegisterSuccess(final Context context,final CallBack<Loigin_Success_Circle_VipMenBack> callBack) {

        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // No fields of its own; the map carries only what setUserIdToken adds.
        setUserIdToken(context, map);
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example", "/portal/user/getRecommend", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // The whole Loigin_Success_Circle_VipMenBack bean is returned on code
                        // "200".
                        Loigin_Success_Circle_VipMenBack bean = new Gson().fromJson(result, Loigin_Success_Circle_VipMenBack.class);
                        if ("200".equals(bean.getCode())) {
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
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
            public void onError(int code, String msg) {
                callBack.onFailure(doFailde(context, msg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });
    }
    public void setRegisterSuccess(final Context context,String userIds,String circleIds,  final CallBack<BackString> callBack) {

        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        Map<String, String> map = new LinkedHashMap<>();
        // setUserIdToken runs before the optional ids are added, so its entries come first in the
        // ordered map.
        setUserIdToken(context, map);
        // userIds and circleIds are each sent only when non-empty; with both empty the request
        // still goes out with just the helper's fields.
        if (!TextUtils.isEmpty(userIds)){
            map.put("userIds", userIds);
        }
        if (!TextUtils.isEmpty(circleIds)) {
            map.put("circleIds", circleIds);
        }

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example", "/portal/user/watchExpertAndCircle", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        BackString bean = new Gson().fromJson(result, BackString.class);
                        if ("200".equals(bean.getCode())) {
                            // The bean itself is returned here, unlike getYanZhengMa, which
                            // returns only its message.
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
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
            public void onError(int code, String msg) {
                callBack.onFailure(doFailde(context, msg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取账号与安全信息
     */
    public void getSafe(final Context context,final CallBack<UserSafeInfoBack> callBack) {

        // No connectivity check precedes this request, so it goes to the HTTP layer even without a
        // network.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        // The map holds only what setUserIdToken adds; there are no other fields.
        setUserIdToken(context, map);
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example", "/portal/user/AccountAndSecurity", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        UserSafeInfoBack bean = new Gson().fromJson(result, UserSafeInfoBack.class);
                        if ("200".equals(bean.getCode())) {
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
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
            public void onError(int code, String msg) {
                // The transport message goes to the caller unchanged, without doFailde or the "-3"
                // tag, and the int code is dropped.
                callBack.onFailure(msg);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void setLoginPwd(final Context context,String actionType,String oldPassword, String newPassword, final CallBack<BackString> callBack) {

        Map<String, String> map = new LinkedHashMap<>();
        // The helper's entries are put first, then actionType and newPassword, which are put even
        // when null, since LinkedHashMap accepts null values.
        setUserIdToken(context, map);
        map.put("actionType", actionType);
        map.put("newPassword", newPassword);
        // oldPassword is left out when null or empty, so one signature serves requests with and
        // without an old password.
        if (!TextUtils.isEmpty(oldPassword))
            map.put("oldPassword", oldPassword);
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example", "/portal/user/setNewPassword", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        BackString bean = new Gson().fromJson(result, BackString.class);
                        if ("200".equals(bean.getCode())) {
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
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
            public void onError(int code, String msg) {
                // As in getSafe, transport errors reach the caller as the raw message.
                callBack.onFailure(msg);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void setID(final Context context,String realName,String idNumber, final CallBack<BackString> callBack) {

        Map<String, String> map = new LinkedHashMap<>();

        // setUserIdToken runs first, so realName and idNumber follow its entries in the ordered
        // map.
        setUserIdToken(context, map);
        // Both values are sent as given, with no local check for empty input.
        map.put("realName", realName);
        map.put("idNumber", idNumber);
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example", "/portal/user/submitRealNameAuthentication", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        BackString bean = new Gson().fromJson(result, BackString.class);
                        if ("200".equals(bean.getCode())) {
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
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
            public void onError(int code, String msg) {
                callBack.onFailure(msg);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 设置或修改支付密码
     */
    public void setCardPwd(final Context context,String actionType,String confirmPassword, final CallBack<BackString> callBack) {

        Map<String, String> map = new LinkedHashMap<>();

        // No connectivity check; the helper's entries come first, then actionType and
        // confirmPassword, which are put unconditionally.
        setUserIdToken(context, map);
        map.put("actionType", actionType);
        map.put("confirmPassword", confirmPassword);
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example", "/portal/user/setOrAuthBankCard", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        BackString bean = new Gson().fromJson(result, BackString.class);
                        if ("200".equals(bean.getCode())) {
                            // Server acceptance returns the BackString bean; any other code goes
                            // through doFailde.
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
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
            public void onError(int code, String msg) {
                callBack.onFailure(msg);
            }

            @Override
            public void onFinished() {

            }
        });
    }
    public void getCardList(final Context context,final CallBack<BankListBack> callBack) {

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        // The list is requested with only the helper's fields, and the whole BankListBack reaches
        // the caller.
        setUserIdToken(context, map);
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example", "/portal/bank/getBankList", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        BankListBack bean = new Gson().fromJson(result, BankListBack.class);
                        if ("200".equals(bean.getCode())) {
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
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
            public void onError(int code, String msg) {
                callBack.onFailure(msg);
            }

            @Override
            public void onFinished() {

            }
        });
    }
    public void setCard(final Context context,String bankCardName, String bankCardNumber, String bankCode, String bankSubBranch, String province, String city, String district, String bankPhoneNumber, String validateCode,final CallBack<BackString> callBack) {

        Map<String, String> map = new LinkedHashMap<>();

        // No connectivity check, and none of the nine card values is checked locally; null values
        // are put into the map as they are.
        setUserIdToken(context, map);
        map.put("bankCardName", bankCardName);
        map.put("bankCardNumber", bankCardNumber);
        map.put("bankCode", bankCode);
        // bankPhoneNumber is put before province, city and district, and bankSubBranch after them,
        // so the field order sent follows these puts, not the parameter list.
        map.put("bankPhoneNumber", bankPhoneNumber);
        map.put("province", province);
        map.put("city", city);
        map.put("district", district);
        map.put("bankSubBranch", bankSubBranch);
        // validateCode travels in the same request as the card data, so the code must already be
        // known when this is called.
        map.put("validateCode", validateCode);
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example", "/portal/user/bindBankCardSubmit", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        BackString bean = new Gson().fromJson(result, BackString.class);
                        if ("200".equals(bean.getCode())) {
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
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
            public void onError(int code, String msg) {
                callBack.onFailure(msg);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void getArea(final Context context,final CallBack<ProvinceList> callBack) {

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        // Area data is requested with only the helper's fields; the full ProvinceList bean reaches
        // the caller.
        setUserIdToken(context, map);
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example", "/portal/area/getArea", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        ProvinceList bean = new Gson().fromJson(result, ProvinceList.class);
                        if ("200".equals(bean.getCode())) {
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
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
            public void onError(int code, String msg) {
                // A transport failure reaches the caller as the raw message, with no code
                // attached.
                callBack.onFailure(msg);
            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 身份验证(忘记支付密码)
     */
    public void checkID(final Context context,String realName,String idNumber, final CallBack<BackString> callBack) {

        Map<String, String> map = new LinkedHashMap<>();

        // Same fields, order and helper call as setID; the two requests differ only in the
        // endpoint path.
        setUserIdToken(context, map);
        map.put("realName", realName);
        map.put("idNumber", idNumber);
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example", "/portal/user/forgetBankCardCheckPwd", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        BackString bean = new Gson().fromJson(result, BackString.class);
                        if ("200".equals(bean.getCode())) {
                            // Code "200" passes the BackString on; the caller gets no other data
                            // from a successful check.
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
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
            public void onError(int code, String msg) {
                callBack.onFailure(msg);
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 第三方账号需要跟手机号绑定,查询是否已经绑定
     */
    public void checkBind(final Context context, String source, String openId, final CallBack<BindCheckBack> callBack) {

        // Connectivity is checked here again, like the login-side methods, so offline calls end
        // before the map is built.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        // No setUserIdToken call, so only source and openId plus whatever GetCommonParam adds are
        // sent.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("source", source );
        map.put("openId", openId);

        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example","/portal/user/thirdPartyValidation", map, null), new BaseHttpsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        BindCheckBack bean = new Gson().fromJson(result, BindCheckBack.class);
                        if ("200".equals(bean.getCode())) {
                            // Code "200" means only that the query succeeded; the answer itself is
                            // left for the caller to read from the BindCheckBack.
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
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
            public void onError(int code, String msg) {
                // Transport errors are tagged "-3" through doFailde, matching the other methods
                // that check connectivity.
                callBack.onFailure(doFailde(context, msg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 第三方登录绑定手机号
     */
    public void bindPhone(final Context context, String source, String openId,String loginPhoneNumber, String validateCode, final CallBack<LoginBack> callBack) {

        if (!NetWorkUtil.isNetworkAvailable(context)) {
            callBack.onFailure("当前网络信号较差，请检查网络设置");
            return;
        }
        // Puts the third-party identity together with a phone number and validateCode in one
        // request; like checkBind, it adds no stored user id or token.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("source", source );
        map.put("openId", openId );
        map.put("loginPhoneNumber", loginPhoneNumber);
        map.put("validateCode", validateCode);
        BaseHttps.getInstance().postHttpRequest(context, GetCommonParam(context, "https://api.service.example","/portal/user/thirdPartyLogin", map, null), new BaseHttpsCallback<String>() {
            // result is declared final here, but nothing in this body captures it, so the handler
            // behaves like the others.
            @Override
            public void onSuccess(final String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        LoginBack bean = new Gson().fromJson(result, LoginBack.class);
                        if ("200".equals(bean.getCode())) {
                            // On success a LoginBack comes back, the same bean type as getLogin
                            // and setRegister, so callers can treat both paths alike.
                            callBack.onSuccess(bean);
                        } else {
                            callBack.onFailure(doFailde(context, bean.getMsg(), bean.getCode()));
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
            public void onError(int code, String msg) {
                callBack.onFailure(doFailde(context, msg, "-3"));
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
