/*
 * Wraps server endpoints for article lists, search, detail, comments, rewards, activities,
 * matches, treasure boxes, article actions and banners, with one request method per endpoint, each
 * reporting through a CallBack. Every request method follows the same path: check the network,
 * fill a LinkedHashMap of form values, usually add the user id and token with setUserIdToken,
 * build RequestParams with GetCommonParam, and post through the BaseHttps singleton. The response
 * string is parsed by Gson into the method's result type. A "200" code, and also "1037" in four
 * methods, is handed to onSuccess, while other codes, empty bodies, parse errors and transport
 * errors go to onFailure. The only state is the lazily created shared instance, and the methods
 * need no particular call order.
 */
package com.norrono.www.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.main.BoxInfoBack;
import com.norrono.www.bean.main.OpenBoxBack;
import com.norrono.www.bean.main.RewardListBack;
import com.norrono.www.bean.main.ball.ActivityBase;
import com.norrono.www.bean.main.ball.ActivityBaseBack;
import com.norrono.www.bean.main.ball.ApplyHotBack;
import com.norrono.www.bean.main.ball.ArticleDetailActivityBack;
import com.norrono.www.bean.main.ball.ArticleDetailActivityDetailBack;
import com.norrono.www.bean.main.ball.ArticleDetailBack;
import com.norrono.www.bean.main.ball.ArticleDetailCommentListBack;
import com.norrono.www.bean.main.ball.ArticleListBasetList;
import com.norrono.www.bean.main.ball.ArticleListBasetSearchList;
import com.norrono.www.bean.main.ball.BannerList;
import com.norrono.www.bean.main.ball.BannerOtherListBack;
import com.norrono.www.bean.main.ball.MenuList;
import com.norrono.www.bean.main.ball.RewardDetailList;
import com.norrono.www.bean.main.ball.TuiGuangBack;
import com.norrono.www.bean.main.circle.MatchBack;
import com.norrono.www.util.NetWorkUtil;

import org.xutils.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * 类说明 : 关于接口的请求
 *
 */
public class ServiceMain_Ball extends BaseService {

	/**
	 * Shared instance, created by the first getInstance call and never reset in this class; the
	 * service keeps no other fields, so callers share nothing but this object.
	 */
	private static ServiceMain_Ball instance;

	public static ServiceMain_Ball getInstance(){
		// The field is assigned only while it is still null, so every later call returns the same
		// object created the first time.
		if(instance == null){
			instance = new ServiceMain_Ball();
		}
		return instance;
	}

	/** 一级标签列表 */
	public void getMenu(final Context context, String menuType, final CallBack<MenuList> callBack){
		// When the check reports no network, the callback gets a fixed message before this method
		// returns, and no map, request or post is made; the same guard opens every request method
		// in this class.
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		// A LinkedHashMap keeps the entries in the order they are put. The order is keys specific
		// to this call, then the user id and token.
		Map<String, String> params = new LinkedHashMap<>();
		// menuType is put as given, so a null argument stays in the map as a null entry instead of
		// being dropped the way the optional refreshTime is in the list requests.
		params.put("menuType", menuType);
		setUserIdToken(context, params);
		// GetCommonParam copies the map into the request that is posted, so anything put into
		// the map after this line would not be sent.
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/menu/getMenuList", params, null);


		// The anonymous callback turns the raw response string from BaseHttps into either a parsed
		// MenuList or a failure message for callBack.
		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				// TextUtils.isEmpty covers both null and "", so either kind of body skips parsing
				// and is reported with code "-2".
				if (!TextUtils.isEmpty(response)) {
					try {
						// A new Gson is built for each response; if the body is the JSON literal
						// null, fromJson returns null and the getCode call below throws, which
						// lands in the catch with code "-1".
						MenuList data = new Gson().fromJson(response, MenuList.class);
						// The constant is compared first, so a response with no code field (null)
						// falls into the failure branch instead of throwing. Example: a body with
						// code "401" goes to the else branch with that code and the server's msg.
						if ("200".equals(data.getCode())) {
							// onSuccess runs inside the try, so an exception thrown by the
							// caller's own handler is caught below and also reported through
							// onFailure with code "-1".
							callBack.onSuccess(data);
						} else {
							// doFailde is given the server's message and code, and its return
							// value is the text the caller receives as the failure.
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						// Malformed JSON or any runtime error in the block above is printed and
						// then reported with the exception's message, which may be null, and code
						// "-1".
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				// Unlike the other requests in this class, the transport error text goes to
				// onFailure unchanged instead of through doFailde, and httpCode is not used.
				callBack.onFailure(errorMsg);
			}

			@Override
			public void onFinished() {}
		});
	}




	/** 获取二级标签里面的文章列表 */
	public void getMessageList(final Context context, String menuCode,int page, String refreshTime, final CallBack<ArticleListBasetList> callBack){
		// Requests one page of articles for a menu code, parsed into ArticleListBasetList; the
		// circle, match and search list methods below copy this flow with different keys and
		// paths.
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		params.put("menuCode", menuCode);
		// page is sent as its decimal text, for example 2 becomes "2"; no range check is made, so
		// 0 or a negative page is sent unchanged.
		params.put("page", page+"");
		// refreshTime is optional: null or empty leaves the key out of the map entirely, while any
		// other text is sent as is.
		if(!TextUtils.isEmpty(refreshTime)){
			params.put("refreshTime", refreshTime);
		}

		// setUserIdToken writes into the same map, so it has to run before GetCommonParam builds
		// the request.
		setUserIdToken(context, params);
		// Host and path are passed separately, and the last argument is null here as in every
		// GetCommonParam call in this class.
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/article/getArticlePageList", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						ArticleListBasetList data = new Gson().fromJson(response, ArticleListBasetList.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				// Transport errors go through doFailde with code "-3", which keeps them apart from
				// parse failures ("-1") and empty bodies ("-2").
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}

	/** 获取圈子里面的文章列表 */
	public void getCircleArticleList(final Context context, String circleId, String sortType, int page, String refreshTime, final CallBack<ArticleListBasetList> callBack){
		// Same flow as getMessageList, but keyed by circleId plus sortType and sent to the circle
		// article path; the result type, ArticleListBasetList, is the same.
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		params.put("circleId", circleId);
		// sortType is put as given, without a null or empty check, unlike the refreshTime below.
		params.put("sortType", sortType);
		params.put("page", page+"");
		if(!TextUtils.isEmpty(refreshTime)){
			params.put("refreshTime", refreshTime);
		}

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/article/getCircleArticlePageList", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						ArticleListBasetList data = new Gson().fromJson(response, ArticleListBasetList.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}

	/** 获取赛事里面的文章列表 */
	public void getMatchArticleList(final Context context, String matchId, int page, String refreshTime, final CallBack<ArticleListBasetList> callBack){
		// Match article list: matchId takes the place of menuCode, and the rest, including the
		// optional refreshTime and ArticleListBasetList parsing, follows getMessageList.
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		params.put("matchId", matchId);
		params.put("page", page+"");
		if(!TextUtils.isEmpty(refreshTime)){
			params.put("refreshTime", refreshTime);
		}

		setUserIdToken(context, params);
		// The path for this list is the competition article list, although the key sent above is
		// matchId.
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/article/getCompetitionArticlePageList", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						ArticleListBasetList data = new Gson().fromJson(response, ArticleListBasetList.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}

	/** 获取二级标签里面文章列表根据title名 */
	public void getSearchMessageList(final Context context, String title, int page, String refreshTime, final CallBack<ArticleListBasetSearchList> callBack){
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}

		// host and path start empty and are set to fixed values before use, so GetCommonParam
		// always receives the search endpoint.
		String host = "";
		String path = "";

		Map<String, String> params = new LinkedHashMap<>();

		host = "https://material.portal.example";
		path = "/portal/article/searchArticlePageList";

		// title is sent as given with no trim or empty check, so an empty title still posts a
		// search request.
		params.put("title", title);
		params.put("page", page+"");
		if(!TextUtils.isEmpty(refreshTime)){
			params.put("refreshTime", refreshTime);
		}

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, host, path, params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						// Search results parse into ArticleListBasetSearchList, not the
						// ArticleListBasetList used by the other article list calls.
						ArticleListBasetSearchList data = new Gson().fromJson(response, ArticleListBasetSearchList.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}

	//根据文章id获取详情
	public void getArticleDetail(final Context context, String articleid, final CallBack<ArticleDetailBack> callBack){
		// Loads one article's detail by id; unlike most requests here, both "200" and "1037" count
		// as success.
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		// The articleid parameter goes out under the key articleId, with no check for null or
		// empty.
		params.put("articleId", articleid);

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/article/getArticleDetail", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						ArticleDetailBack data = new Gson().fromJson(response, ArticleDetailBack.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else if("1037".equals(data.getCode())){
							// A "1037" code is passed to onSuccess as well, so a caller must read
							// getCode on the result to tell it from "200".
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}
	//根据文章id获取活动详情
	public void getArticleDetailActivity(final Context context, String articleid, final CallBack<ArticleDetailActivityBack> callBack){
		// Loads activity information for an article; the result type ArticleDetailActivityBack is
		// also used by setActivityDetailActivityOk.
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		params.put("articleId", articleid);
		// activeCode is fixed to "ACT00003" here and in setActivityDetailActivityOk, so callers
		// cannot pick another activity through these two methods.
		params.put("activeCode", "ACT00003");

		setUserIdToken(context, params);
		// This path is under appActive, which differs from the active path that getActivity posts
		// to.
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/appActive/getActiveInfo", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						ArticleDetailActivityBack data = new Gson().fromJson(response, ArticleDetailActivityBack.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else if("1037".equals(data.getCode())){
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}
	//活动打赏
	public void setActivityDetailActivityOk(final Context context, String articleid, final CallBack<ArticleDetailActivityBack> callBack){
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		// Here setUserIdToken runs before articleId and activeCode are put, so the id and token
		// come first in this map; the keys are those of getArticleDetailActivity and only their
		// insertion order differs.
		setUserIdToken(context, params);
		params.put("articleId", articleid);
		params.put("activeCode","ACT00003");
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/appActive/rewardGold", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						ArticleDetailActivityBack data = new Gson().fromJson(response, ArticleDetailActivityBack.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else if("1037".equals(data.getCode())){
							// As in getArticleDetailActivity, "1037" also counts as success, and
							// the parsed object is returned for both codes.
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}
	//获取活动打赏人排行榜
	public void getArticleDetailActivityDetail(final Context context, final CallBack<ArticleDetailActivityDetailBack> callBack){
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		// The map gets no request-specific keys, only what setUserIdToken adds, so no article id
		// or activity code is part of this request.
		Map<String, String> params = new LinkedHashMap<>();

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/appActive/getGiveList", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						ArticleDetailActivityDetailBack data = new Gson().fromJson(response, ArticleDetailActivityDetailBack.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else if("1037".equals(data.getCode())){
							// Another of the four methods where "1037" reaches onSuccess, so
							// ArticleDetailActivityDetailBack can arrive with either code.
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}

	//根据文章id获取文章评论列表
	public void getArticleComments(final Context context, String articleid, String isViewLord,String sortType,int page, String refreshTime, final CallBack<ArticleDetailCommentListBack> callBack){
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		params.put("articleId", articleid);
		// isViewLord and sortType are already Strings, so +"" leaves non-null values unchanged but
		// turns null into the text "null", which is then sent; only refreshTime below is dropped
		// when empty.
		params.put("isViewLord", isViewLord+"");
		params.put("sortType", sortType+"");
		// Example: page 1 with an empty refreshTime sends articleId, isViewLord, sortType and page
		// "1", then the id and token, and no refreshTime key.
		params.put("page", page+"");
		if(!TextUtils.isEmpty(refreshTime)){
			params.put("refreshTime", refreshTime);
		}

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/article/getCommentPageList", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						ArticleDetailCommentListBack data = new Gson().fromJson(response, ArticleDetailCommentListBack.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}

	//根据文章id获取打赏排行榜
	public void getArticleRewardDetail(final Context context, String articleid, int page, String refreshTime, final CallBack<RewardDetailList> callBack){
		// The request has the same shape as getArticlePayDetail (articleId, page, optional
		// refreshTime); only the path differs, and both parse into RewardDetailList.
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		params.put("articleId", articleid);
		params.put("page", page+"");
		if(!TextUtils.isEmpty(refreshTime)){
			params.put("refreshTime", refreshTime);
		}

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/article/getRewardDetail", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						// "1037" gets no special case in this method, so any code other than "200"
						// goes to onFailure.
						RewardDetailList data = new Gson().fromJson(response, RewardDetailList.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}

	//根据文章id获取付费阅读详情
	public void getArticlePayDetail(final Context context, String articleid, int page, String refreshTime, final CallBack<RewardDetailList> callBack){
		// Same keys and the same RewardDetailList result as getArticleRewardDetail, but posted to
		// the payment detail path.
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		params.put("articleId", articleid);
		params.put("page", page+"");
		if(!TextUtils.isEmpty(refreshTime)){
			params.put("refreshTime", refreshTime);
		}

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/article/getPaymentDetail", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						RewardDetailList data = new Gson().fromJson(response, RewardDetailList.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}
	//根据赛事id获取赛事详情
	public void getMatchDetail(final Context context, String competitionId,final CallBack<MatchBack> callBack){
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		// The match is addressed by the key competitionId here, while getMatchArticleList sends
		// the key matchId.
		params.put("competitionId", competitionId);

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/competition/getCompetitionDetail", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						// The detail parses into MatchBack, the only type in this class from the
						// circle bean package.
						MatchBack data = new Gson().fromJson(response, MatchBack.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}

	//根据文章id获取可以打赏原因列表
	public void getReward(final Context context, String articleId, final CallBack<RewardListBack> callBack){
		// Fetches the reward reasons for one article; only articleId plus the id and token are
		// sent.
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		params.put("articleId", articleId);

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/article/getRewardReason", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						RewardListBack data = new Gson().fromJson(response, RewardListBack.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}
	//根据活动编码获取活动信息
	public void getActivity(final Context context, String activecode, final CallBack<ActivityBase> callBack){
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		// activecode comes from the caller here, unlike the two appActive requests, which fix it.
		params.put("activeCode", activecode);

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/active/getActiveInfo", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						// ActivityBaseBack is parsed for its code and message, but only its data
						// part reaches the caller; if that field is absent in the JSON, Gson
						// leaves it null and onSuccess receives null.
						ActivityBaseBack data = new Gson().fromJson(response, ActivityBaseBack.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data.getData());
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}


	//获取宝箱信息
	public void getBoxInfo(final Context context, final CallBack<BoxInfoBack> callBack){
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		// No request-specific keys: the map holds only what setUserIdToken adds, so the result
		// depends only on those values.
		Map<String, String> params = new LinkedHashMap<>();

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/treasure/getBoxInfo", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						BoxInfoBack data = new Gson().fromJson(response, BoxInfoBack.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}
	//开箱子
	public void openBox(final Context context, final CallBack<OpenBoxBack> callBack){
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		// This method keeps no state between calls, so two calls in a row post two separate open
		// requests.
		Map<String, String> params = new LinkedHashMap<>();

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/treasure/openBox", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						// The open result parses into OpenBoxBack, a different type from the
						// BoxInfoBack that getBoxInfo returns.
						OpenBoxBack data = new Gson().fromJson(response, OpenBoxBack.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}
	//获取推广规则
	public void setTuiGuang(final Context context, String articleId,String promotionType, final CallBack<TuiGuangBack> callBack){
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		params.put("articleId", articleId);
		// promotionType is sent as given together with articleId; neither is checked for null or
		// empty.
		params.put("promotionType", promotionType);

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/article/getPromotionRule", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						TuiGuangBack data = new Gson().fromJson(response, TuiGuangBack.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}

	//申请热点
	public void setHot(final Context context, String articleId, final CallBack<ApplyHotBack> callBack){
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		// Only the article id is sent for this request, followed by the id and token.
		params.put("articleId", articleId);

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/article/applyHot", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						// The response parses into ApplyHotBack; any code other than "200" becomes
						// a failure.
						ApplyHotBack data = new Gson().fromJson(response, ApplyHotBack.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}


	//文章操作 点赞
	public void setZan(final Context context, String isLike, String likeType, String objectId, final CallBack<BackString> callBack){
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		// isLike, likeType and objectId are put in that order, before the id and token.
		params.put("isLike", isLike);
		// likeType+"" changes nothing for a non-null String and turns null into the text "null".
		params.put("likeType", likeType+"");
		params.put("objectId", objectId);

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/user/giveLike", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						BackString data = new Gson().fromJson(response, BackString.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}

	//文章操作 置顶
	public void setUp(final Context context, String id, String isTop, final CallBack<BackString> callBack){
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		// The id argument goes out as articleId and isTop as topType, so the names the caller uses
		// differ from the keys the server reads.
		params.put("articleId", id);
		params.put("topType", isTop);

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/article/goTop", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						// Article actions such as this one parse into the plain BackString, whose
						// code and message drive the success check.
						BackString data = new Gson().fromJson(response, BackString.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}
	//文章操作 收藏
	public void setCollect(final Context context, String isCollect, String id, final CallBack<BackString> callBack){
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		// Keys go in as articleId then isCollect, although the method takes isCollect as its first
		// argument.
		params.put("articleId", id);
		params.put("isCollect", isCollect);

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/article/goCollect", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						BackString data = new Gson().fromJson(response, BackString.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}
	//文章操作 发表评论
	public void setReturnComment(final Context context, String articleId, String comment,String beCommentId, final CallBack<BackString> callBack){
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		// commentContent is put first and sent as given, so an empty comment is still posted.
		params.put("commentContent", comment);
		params.put("articleId", articleId);
		// beCommentId is optional: when null or empty the key is left out, otherwise it is sent
		// after articleId.
		if(!TextUtils.isEmpty(beCommentId)){
			params.put("beCommentId", beCommentId);
		}

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/article/goComment", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						BackString data = new Gson().fromJson(response, BackString.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}
	//文章操作 删除
	public void setDelete(final Context context, String articleId,String isDelete,String deletereason, final CallBack<BackString> callBack){
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		params.put("articleId", articleId);
		// isDelete goes out under the key deleteType.
		params.put("deleteType", isDelete);
		// deleteReason is included only when it is non-empty, so a plain delete sends just
		// articleId and deleteType before the id and token.
		if(!TextUtils.isEmpty(deletereason)){
			params.put("deleteReason", deletereason);
		}

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/article/deleteArticle", params, null);


		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						BackString data = new Gson().fromJson(response, BackString.class);
						if ("200".equals(data.getCode())) {
							callBack.onSuccess(data);
						} else {
							callBack.onFailure(doFailde(context, data.getMsg(), data.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}

	/** 获取banner列表 */
	public void getAds(final Context context, String menuCode,final CallBack<BannerList> callBack){
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		params.put("menuCode", menuCode);

		// This request has no setUserIdToken call, so only menuCode is sent. The banner list therefore does not depend on who is logged in.
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/banner/getBannerList", params, null);

		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						// The banner response parses into BannerList; the checks on code and
						// message follow the other requests.
						BannerList bannerList = new Gson().fromJson(response, BannerList.class);
						if ("200".equals(bannerList.getCode())) {
							callBack.onSuccess(bannerList);
						} else {
							callBack.onFailure(doFailde(context, bannerList.getMsg(), bannerList.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}

	/** 获取其他广告位 */
	public void getOtherAds(final Context context, String menuCode,final CallBack<BannerOtherListBack> callBack){
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		params.put("menuCode", menuCode);

		// As in getAds, there is no setUserIdToken call, so menuCode is the only value placed in
		// the map.
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/banner/getOtherBannerList", params, null);

		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						// These other banner slots parse into BannerOtherListBack rather than
						// BannerList.
						BannerOtherListBack bannerList = new Gson().fromJson(response, BannerOtherListBack.class);
						if ("200".equals(bannerList.getCode())) {
							callBack.onSuccess(bannerList);
						} else {
							callBack.onFailure(doFailde(context, bannerList.getMsg(), bannerList.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}

	/** 公共广告接口 */
	public void getAdGold(final Context context, String advertId,final CallBack<BackString> callBack){
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			callBack.onFailure("当前网络信号较差，请检查网络设置");
			return;
		}
		Map<String, String> params = new LinkedHashMap<>();
		// advertId is the only request-specific value, and the user id and token follow it.
		params.put("advertId", advertId);

		setUserIdToken(context, params);
		RequestParams request = GetCommonParam(context, "https://material.portal.example", "/portal/common/advertCentre", params, null);

		BaseHttps.getInstance().postHttpRequest(context, request, new BaseHttpsCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						// Only the code and message of BackString are checked; on "200" the whole
						// object goes to onSuccess.
						BackString back = new Gson().fromJson(response, BackString.class);
						if ("200".equals(back.getCode())) {
							callBack.onSuccess(back);
						} else {
							callBack.onFailure(doFailde(context, back.getMsg(), back.getCode()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage();
						callBack.onFailure(doFailde(context, msg, "-1"));
					}
				}else{
					callBack.onFailure(doFailde(context, "返回数据为空", "-2"));
				}
			}

			@Override
			public void onError(int httpCode, String errorMsg) {
				// As in the other requests except getMenu, a transport error goes through doFailde
				// with code "-3".
				callBack.onFailure(doFailde(context, errorMsg, "-3"));
			}

			@Override
			public void onFinished() {}
		});
	}


}
