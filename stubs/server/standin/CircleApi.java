/*
 * Stand-in for the app's server, the paths of net/ServiceMain_Circle at https://api.content-host.example: circles, their posts, members and rules, and publishing an article.
 * Replies are computed from the request and the in-memory state of StandInServer.
 * Circles are the seed's "circles" (category = circleTypeCode); who follows one is the user's account
 * followCircleIds (ActionApi's goFollow), the rank there is the account's circleRanks by circleId (shared with
 * MyApi): "4" owner, "3" deputy, "2" paid member, else "1" a follower not yet a member; "0" not following.
 * Circle-only data: "circleMembers" (mutedUserIds), "circleNotices" and "circleRules", each by circleId.
 * Posted images are kept in "uploads" (URL to base64 bytes).
 */
package standin;

import static standin.StandInServer.ROUTES;
import static standin.StandInServer.acc;
import static standin.StandInServer.db;
import static standin.StandInServer.me;
import static standin.StandInServer.str;
import static standin.StandInServer.user;
import static standin.StandInServer.view;
import static standin.StandInServer.viewer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.StandInServer.Fail;
import standin.StandInServer.Msg;
import standin.StandInServer.Req;

final class CircleApi {

    private static final int PAGE_SIZE = 10;

    static void register() {
        ROUTES.put("/portal/circle/list", r -> {
            JsonObject me = viewer(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("circles"))
                if (r.need("menuCode").equals(str(e.getAsJsonObject(), "circleTypeCode"))) list.add(circleView(e.getAsJsonObject(), me));
            return list;
        });
        ROUTES.put("/portal/circle/attenttion", r -> followed(me(r), me(r)));
        ROUTES.put("/portal/circle/getAuthorAttenttionList", r -> {
            JsonObject author = user("userId", r.need("authorUserId"));
            if (author == null) throw new Fail("300", "用户不存在");
            return followed(author, viewer(r));
        });
        ROUTES.put("/portal/circle/search", r -> {
            JsonObject me = viewer(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : db.getAsJsonArray("circles"))
                if (str(e.getAsJsonObject(), "circleName").toLowerCase(Locale.ROOT).contains(r.need("content").toLowerCase(Locale.ROOT)))
                    list.add(circleView(e.getAsJsonObject(), me));
            return page(list, Integer.parseInt(r.need("page")));
        });
        ROUTES.put("/portal/circle/get", r -> {
            JsonObject me = viewer(r), c = circle(r.need("circleId")), data = new JsonObject(), info = c.deepCopy();
            info.addProperty("id", str(c, "circleId"));
            data.addProperty("isFollow", follows(me, c) ? "2" : "1");
            data.addProperty("circleRank", rank(me, c));
            data.add("circleInfo", info);
            JsonArray fans = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("users"))
                if (follows(e.getAsJsonObject(), c) && fans.size() < 5) fans.add(view(e.getAsJsonObject(), me));
            data.add("fansIcons", fans);
            data.add("notices", byCircle("circleNotices", c, new JsonArray()));
            return data;
        });
        ROUTES.put("/portal/circle/getRule", r -> byCircle("circleRules", circle(r.need("circleId")), null));
        ROUTES.put("/portal/circle/userList", r -> {
            JsonObject me = viewer(r), c = circle(r.need("circleId"));
            String type = r.need("queryType");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : db.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                String rank = rank(u, c);
                if ("0".equals(rank)) continue;
                if ("1".equals(type) || "2".equals(type) && muted(c).contains(u.get("userId")) || "3".equals(type) && "1".equals(rank)) {
                    JsonObject v = withUserType(view(u, me));
                    v.addProperty("circleRank", rank);
                    found.add(v);
                }
            }
            return page(found, Integer.parseInt(r.need("page")));
        });
        ROUTES.put("/portal/article/getCircle", r -> {
            JsonArray list = new JsonArray();
            List<String> codes = new ArrayList<>();
            for (JsonElement e : db.getAsJsonArray("circles")) {
                JsonObject c = e.getAsJsonObject();
                if (codes.contains(str(c, "circleTypeCode")) || r.opt("circleName") != null && !str(c, "circleName").contains(r.opt("circleName")))
                    continue;
                codes.add(str(c, "circleTypeCode"));
                JsonObject m = new JsonObject();
                m.addProperty("menuCode", str(c, "circleTypeCode"));
                m.addProperty("menuName", str(c, "circleTypeName"));
                list.add(m);
            }
            return list;
        });
        ROUTES.put("/portal/article/getCircleArticlePageList", r -> {
            JsonObject me = viewer(r), c = circle(r.need("circleId"));
            int page = Integer.parseInt(r.need("page"));
            // page 1 starts a listing at the current time; later pages keep it, so new posts don't shift them
            String refreshTime = page <= 1 || r.opt("refreshTime") == null ? now() : r.opt("refreshTime");
            String sortBy = "2".equals(r.opt("sortType")) ? "replyTime" : "createTime";
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement e : db.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (!str(c, "circleId").equals(str(a, "circleId")) || str(a, "createTime").compareTo(refreshTime) > 0) continue;
                JsonObject item = a.deepCopy();
                item.remove("authorId");
                item.add("author", withUserType(view(user("userId", str(a, "authorId")), me)));
                posts.add(item);
            }
            posts.sort((x, y) -> time(y, sortBy).compareTo(time(x, sortBy)));
            JsonObject data = new JsonObject();
            data.add("articleList", page(posts, page));
            data.addProperty("refreshTime", refreshTime);
            return data;
        });
        ROUTES.put("/portal/article/checkArticleAuth", r -> {
            JsonObject me = me(r), c = null;
            if (r.opt("circleId") != null) {
                c = circle(r.opt("circleId"));
            } else if (acc(me).has("followCircleIds") && acc(me).getAsJsonArray("followCircleIds").size() > 0) {
                // from the home shortcut: the first circle the user follows
                c = circle(acc(me).getAsJsonArray("followCircleIds").get(0).getAsString());
            }
            if (c == null) throw new Fail("1060", "请先关注圈子再发帖");
            if (!follows(me, c)) throw new Fail("1061", "要先关注才能发帖哦");
            if (muted(c).contains(me.get("userId"))) throw new Fail("1062", "您已被禁言，暂不能发帖");
            JsonObject type = new JsonObject();
            for (String f : new String[]{"circleId", "circleTypeCode", "circleTypeName", "isFree", "menuCode", "isSetHot"})
                type.add(f, c.get(f));
            type.addProperty("isCompetition", "MQS00003".equals(str(c, "menuCode")) || "MQS00004".equals(str(c, "menuCode")) ? "2" : "1");
            type.addProperty("minimumPrice", Integer.parseInt(str(c, "minimumPrice")));
            type.addProperty("maximumPrice", Integer.parseInt(str(c, "maximumPrice")));
            type.addProperty("circleRank", rank(me, c));
            return type;
        });
        ROUTES.put("/portal/article/checkIsAuth", r -> {
            if (!"2".equals(str(me(r), "isMasterUser"))) throw new Fail("400", "未认证");
            return new Msg("已认证", null);
        });
        ROUTES.put("/portal/article/postArticle", CircleApi::post);
        ActionApi.PAY_RULES.put("TLX00004", (r, payer, amount) -> {
            JsonObject c = circle(r.need("circleId")), rule = byCircle("circleRules", c, null);
            String rank = rank(payer, c);
            if ("0".equals(rank)) throw new Fail("300", "请先关注圈子");
            if (!"1".equals(rank)) throw new Fail("300", "您已是该圈成员");
            if (rule == null || amount != Long.parseLong(str(rule, "validateCost"))) throw new Fail("300", "支付金额与入圈费用不符");
            return () -> {
                if (!acc(payer).has("circleRanks")) acc(payer).add("circleRanks", new JsonObject());
                acc(payer).getAsJsonObject("circleRanks").addProperty(str(c, "circleId"), "2");
            };
        });
    }

    /** /portal/article/postArticle: checks as the editor does, then stores the article with its images. */
    private static Object post(Req r) {
        JsonObject me = me(r), c = circle(r.need("circleId"));
        if (!follows(me, c)) throw new Fail("1061", "要先关注才能发帖哦");
        String title = r.need("articleTitle"), sort = r.need("freeContentSort");
        JsonArray free = json(r.opt("freeArticleContents")), paid = json(r.opt("paidArticleContents")), matches = json(r.opt("competitions"));
        int chars = 0;
        for (JsonElement e : free) chars += e.getAsString().length();
        for (JsonElement e : paid) chars += e.getAsString().length();
        if (chars > 15000) throw new Fail("300", "帖子内容不能超过15000字哦");
        if (matches.size() > 8) throw new Fail("300", "最多可选8场");
        boolean charged = "2".equals(r.opt("isCharge"));
        if (charged) {
            if (!"2".equals(str(me, "isMasterUser"))) throw new Fail("300", "申请认证成专家后方可发收费帖");
            long price = r.opt("chargeAmount") == null ? 0 : Long.parseLong(r.opt("chargeAmount"));
            if (!"2".equals(str(c, "isFree")) || price < Long.parseLong(str(c, "minimumPrice")) || price > Long.parseLong(str(c, "maximumPrice")))
                throw new Fail("300", "金额必须在" + str(c, "minimumPrice") + "和" + str(c, "maximumPrice") + "范围内哦");
        }
        long id = 0;
        for (JsonElement e : db.getAsJsonArray("articles")) id = Math.max(id, Long.parseLong(str(e.getAsJsonObject(), "articleId")));
        String articleId = String.valueOf(id + 1);
        JsonObject a = new JsonObject();
        a.addProperty("articleId", articleId);
        a.addProperty("authorId", str(me, "userId"));
        a.addProperty("title", title);
        StringBuilder content = new StringBuilder();
        for (JsonElement e : free) content.append(e.getAsString());
        a.addProperty("content", content.toString());
        a.addProperty("createTime", now());
        a.addProperty("circleId", str(c, "circleId"));
        a.addProperty("circleName", str(c, "circleName"));
        a.addProperty("articleSp", "1");
        a.addProperty("isCharge", charged ? "2" : "1");
        a.addProperty("chargeAmount", charged ? r.opt("chargeAmount") : "0");
        for (String f : new String[]{"readTotal", "commentTotal", "payTotal"}) a.addProperty(f, "0");
        a.addProperty("isHot", r.opt("isHot"));
        a.addProperty("publicType", r.opt("publicType"));
        a.addProperty("freeContentSort", sort);
        a.add("freeArticleContents", free);
        a.add("freeArticleImages", store(r, "freeArticleImages", articleId));
        a.addProperty("paidContentSort", r.opt("paidContentSort"));
        a.add("paidArticleContents", paid);
        a.add("paidArticleImages", store(r, "paidArticleImages", articleId));
        a.add("competitions", matches);
        a.add("images", a.get("freeArticleImages").deepCopy());
        db.getAsJsonArray("articles").add(a);
        ActionApi.add(c, "articleTotal", 1);
        ActionApi.add(me, "publishTotal", 1);
        JsonObject data = new JsonObject();
        data.addProperty("articleId", articleId);
        return new Msg("发帖成功", data);
    }

    /** Keeps the uploaded files of a field under "uploads"; returns their URLs. */
    private static JsonArray store(Req r, String field, String articleId) {
        JsonArray urls = new JsonArray();
        if (!db.has("uploads")) db.add("uploads", new JsonObject());
        List<byte[]> files = r.files.get(field);
        for (int i = 0; files != null && i < files.size(); i++) {
            String url = "https://material.example/upload/" + articleId + "/" + field + "-" + i + ".jpg";
            db.getAsJsonObject("uploads").addProperty(url, Base64.getEncoder().encodeToString(files.get(i)));
            urls.add(url);
        }
        return urls;
    }

    private static JsonArray json(String s) {
        return s == null ? new JsonArray() : StandInServer.GSON.fromJson(s, JsonArray.class);
    }

    private static JsonObject circle(String id) {
        JsonObject c = AccountApi.find(db.getAsJsonArray("circles"), "circleId", id);
        if (c == null) throw new Fail("300", "圈子不存在");
        return c;
    }

    /** The circles u follows, as the viewer sees them. */
    private static JsonArray followed(JsonObject u, JsonObject viewer) {
        JsonArray list = new JsonArray();
        if (acc(u).has("followCircleIds"))
            for (JsonElement id : acc(u).getAsJsonArray("followCircleIds")) list.add(circleView(circle(id.getAsString()), viewer));
        return list;
    }

    private static boolean follows(JsonObject u, JsonObject c) {
        return u != null && acc(u).has("followCircleIds") && acc(u).getAsJsonArray("followCircleIds").contains(c.get("circleId"));
    }

    private static String rank(JsonObject u, JsonObject c) {
        if (!follows(u, c)) return "0";
        JsonObject ranks = acc(u).getAsJsonObject("circleRanks");
        return ranks != null && ranks.has(str(c, "circleId")) ? str(ranks, str(c, "circleId")) : "1";
    }

    private static JsonObject circleView(JsonObject c, JsonObject viewer) {
        JsonObject v = c.deepCopy();
        v.addProperty("isFollow", follows(viewer, c) ? "2" : "1");
        v.addProperty("circleRank", rank(viewer, c));
        return v;
    }

    /** The circle's entry of a top-level map keyed by circleId, or otherwise. */
    private static <T extends JsonElement> T byCircle(String key, JsonObject c, T otherwise) {
        JsonElement e = db.has(key) ? db.getAsJsonObject(key).get(str(c, "circleId")) : null;
        @SuppressWarnings("unchecked") T t = e == null ? otherwise : (T) e;
        return t;
    }

    /** The ids of the users muted in the circle ("circleMembers"). */
    private static JsonArray muted(JsonObject c) {
        JsonObject m = byCircle("circleMembers", c, null);
        return m != null && m.has("mutedUserIds") ? m.getAsJsonArray("mutedUserIds") : new JsonArray();
    }

    /** The article adapters switch on the author's userType: "2" a verified expert, "1" a plain user. */
    private static JsonObject withUserType(JsonObject u) {
        if (!u.has("userType")) u.addProperty("userType", "2".equals(str(u, "isMasterUser")) ? "2" : "1");
        return u;
    }

    private static String time(JsonObject a, String field) {
        return str(a, field) != null ? str(a, field) : str(a, "createTime");
    }

    private static JsonArray page(List<JsonObject> all, int page) {
        JsonArray list = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * PAGE_SIZE; i < Math.min(all.size(), Math.max(page, 1) * PAGE_SIZE); i++) list.add(all.get(i));
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
