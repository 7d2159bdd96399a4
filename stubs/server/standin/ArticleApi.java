/*
 * Stand-in for the app's server, the paths of net/ServiceMain_Ball at https://material.portal.example: an article's detail and comments, and acting on it (likes, collections, comments, tips, reports, author tools, rewards, the treasure box).
 * Replies are computed from the request and the in-memory state of StandInServer.
 * Seed: articles (shared list) with their detail in articleDetails (free and paid parts, matches, likes, states),
 * articleComments, circleModerators, rewardReasons, reportTypes (by reportScope), promotionRule, activities (by
 * activeCode), treasureBox. What a user did is kept in the user's account part (likeArticleIds, likeCommentIds,
 * collectArticleIds, readRewardArticleIds, loginRewardDay, boxOpenedAt) and in db lists (goldPayments of ActionApi,
 * giveRecords, reports, deletedArticles: authorId and deleteUserId, as MyApi reads them). The paid part goes only to its author and to users with a TLX00005 payment for it.
 * Also the report paths of net/ServiceMain_Vip (https://material.sample.example).
 */
package standin;

import static standin.StandInServer.ROUTES;
import static standin.StandInServer.acc;
import static standin.StandInServer.db;
import static standin.StandInServer.me;
import static standin.StandInServer.pub;
import static standin.StandInServer.str;
import static standin.StandInServer.user;
import static standin.StandInServer.view;
import static standin.StandInServer.viewer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.StandInServer.Fail;
import standin.StandInServer.Msg;
import standin.StandInServer.Req;

final class ArticleApi {

    private static final int PAGE_SIZE = 10;
    private static final String[] PAID_PART = {"paidContentSort", "paidArticleContents", "paidArticleImages"};

    static void register() {
        ROUTES.put("/portal/article/getArticleDetail", r -> {
            JsonObject me = viewer(r), a = article(r.need("articleId"));
            JsonObject author = user("userId", str(a, "authorId")), d = a.deepCopy();
            d.remove("authorId");
            for (String f : detail(a).keySet()) d.add(f, detail(a).get(f).deepCopy());
            JsonObject au = view(author, me);
            au.addProperty("userRole", role(me, a));
            au.addProperty("userType", "2".equals(str(author, "isMasterUser")) ? "2" : "1");
            d.add("author", au);
            ActionApi.add(a, "readTotal", 1);
            d.addProperty("readTotal", str(a, "readTotal"));
            boolean open = !"2".equals(str(a, "isCharge")) || (me != null && (me == author || paid(me, str(a, "articleId"))));
            if (!open) {
                d.addProperty("paidContentSort", "");
                d.add("paidArticleContents", new JsonArray());
                d.add("paidArticleImages", new JsonArray());
                for (JsonElement m : d.getAsJsonArray("articleCompetitions")) m.getAsJsonObject().addProperty("userSp", "");
            }
            d.addProperty("commentTotal", String.valueOf(comments(str(a, "articleId")).size()));
            d.addProperty("isLike", has(me, "likeArticleIds", str(a, "articleId")) ? "2" : "1");
            d.addProperty("isCollect", has(me, "collectArticleIds", str(a, "articleId")) ? "2" : "1");
            List<JsonObject> tips = payments("TLX00006", str(a, "articleId"), null), buys = payments("TLX00005", str(a, "articleId"), null);
            d.addProperty("isReward", me != null && !payments("TLX00006", str(a, "articleId"), str(me, "userId")).isEmpty() ? "2" : "1");
            d.addProperty("rewardTotal", String.valueOf(tips.size()));
            d.addProperty("rewardAmount", String.valueOf(sum(tips)));
            d.addProperty("payAmount", String.valueOf(sum(buys)));
            d.addProperty("payTotal", String.valueOf(buys.size()));
            return d;
        });
        ROUTES.put("/portal/article/getCommentPageList", r -> {
            JsonObject me = viewer(r), a = article(r.need("articleId"));
            int page = Math.max(1, Integer.parseInt(r.need("page")));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : comments(str(a, "articleId")))
                if (!"2".equals(r.opt("isViewLord")) || str(c, "userId").equals(str(a, "authorId"))) list.add(c);
            boolean asc = "asc".equals(r.opt("sortType"));
            list.sort((x, y) -> (asc ? 1 : -1) * Integer.compare(Integer.parseInt(str(x, "floor")), Integer.parseInt(str(y, "floor"))));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
                JsonObject c = list.get(i), o = c.deepCopy();
                o.remove("userId");
                o.remove("articleId");
                o.add("author", pub(user("userId", str(c, "userId"))));
                o.addProperty("isLord", str(c, "userId").equals(str(a, "authorId")) ? "1" : "0");
                o.addProperty("isLikeUser", has(me, "likeCommentIds", str(c, "commentId")) ? "2" : "1");
                JsonObject be = str(c, "beCommentId") == null ? null : AccountApi.find(db.getAsJsonArray("articleComments"), "commentId", str(c, "beCommentId"));
                if (be != null) {
                    o.addProperty("beFloor", str(be, "floor"));
                    o.addProperty("beNickName", str(user("userId", str(be, "userId")), "nickName"));
                    o.addProperty("beCommentContent", str(be, "commentContent"));
                }
                boolean answered = false;
                for (JsonObject x : comments(str(a, "articleId")))
                    answered |= str(c, "commentId").equals(str(x, "beCommentId"));
                o.addProperty("isBeComment", answered ? "1" : "0");
                out.add(o);
            }
            JsonObject data = new JsonObject();
            data.addProperty("isAuthor", me != null && str(me, "userId").equals(str(a, "authorId")) ? "1" : "0");
            data.addProperty("isBan", "1");
            data.addProperty("refreshTime", r.opt("refreshTime") == null ? now() : r.opt("refreshTime"));
            data.add("comment", out);
            return data;
        });
        ROUTES.put("/portal/user/giveLike", r -> {
            JsonObject me = me(r);
            boolean on = "2".equals(r.need("isLike")), ofArticle = "1".equals(r.need("likeType"));
            JsonObject target = ofArticle ? detail(article(r.need("objectId")))
                    : AccountApi.find(db.getAsJsonArray("articleComments"), "commentId", r.need("objectId"));
            if (target == null) throw new Fail("300", "评论不存在");
            if (toggle(me, ofArticle ? "likeArticleIds" : "likeCommentIds", r.need("objectId"), on))
                ActionApi.add(target, "likeTotal", on ? 1 : -1);
            return new Msg(on ? "点赞成功" : "已取消点赞", str(target, "likeTotal"));
        });
        ROUTES.put("/portal/article/goCollect", r -> {
            JsonObject me = me(r);
            boolean on = "2".equals(r.need("isCollect"));
            toggle(me, "collectArticleIds", str(article(r.need("articleId")), "articleId"), on);
            return new Msg(on ? "收藏成功" : "已取消收藏", null);
        });
        ROUTES.put("/portal/article/goComment", r -> {
            JsonObject me = me(r), a = article(r.need("articleId"));
            String text = r.need("commentContent").trim(), be = r.opt("beCommentId");
            if (text.isEmpty()) throw new Fail("300", "评论内容不能为空");
            if (be != null && !comments(str(a, "articleId")).contains(AccountApi.find(db.getAsJsonArray("articleComments"), "commentId", be)))
                throw new Fail("300", "回复的评论不存在");
            int floor = 0;
            for (JsonObject c : comments(str(a, "articleId"))) floor = Math.max(floor, Integer.parseInt(str(c, "floor")));
            JsonObject c = new JsonObject();
            c.addProperty("commentId", "c" + System.nanoTime());
            c.addProperty("articleId", str(a, "articleId"));
            c.addProperty("userId", str(me, "userId"));
            c.addProperty("commentContent", text);
            c.addProperty("createTime", now());
            c.addProperty("floor", String.valueOf(floor + 1));
            c.addProperty("likeTotal", "0");
            if (be != null) c.addProperty("beCommentId", be);
            db.getAsJsonArray("articleComments").add(c);
            JsonObject mine = new JsonObject();
            for (String f : new String[]{"userId", "articleId", "commentContent", "createTime"}) mine.add(f, c.get(f));
            if (be != null) mine.addProperty("beCommentContent", str(AccountApi.find(db.getAsJsonArray("articleComments"), "commentId", be), "commentContent"));
            list("userComments").add(mine);
            ActionApi.add(a, "commentTotal", 1);
            return new Msg(be == null ? "评论成功" : "回复成功", null);
        });
        ROUTES.put("/portal/article/getRewardReason", r -> {
            JsonObject me = me(r), data = new JsonObject();
            data.addProperty("remainGold", str(me, "goldBalance"));
            data.addProperty("articleId", str(article(r.need("articleId")), "articleId"));
            data.add("rewardReasons", db.get("rewardReasons").deepCopy());
            return data;
        });
        ROUTES.put("/portal/article/getRewardDetail", r -> {
            JsonObject a = article(r.need("articleId"));
            List<JsonObject> tips = payments("TLX00006", str(a, "articleId"), null);
            JsonObject data = records(r, tips, p -> {
                JsonObject o = new JsonObject(), reason = AccountApi.find(db.getAsJsonArray("rewardReasons"), "rewardReasonCode", str(p, "rewardReasonCode"));
                o.addProperty("nickName", str(user("userId", str(p, "userId")), "nickName"));
                o.addProperty("rewardMoney", str(p, "payAmount"));
                o.addProperty("rewardReason", reason == null ? "" : str(reason, "rewardReasonName"));
                o.addProperty("payTime", str(p, "createTime"));
                return o;
            });
            data.addProperty("rewardTotal", String.valueOf(tips.size()));
            data.addProperty("rewardAmount", String.valueOf(sum(tips)));
            return data;
        });
        ROUTES.put("/portal/article/getPaymentDetail", r -> {
            JsonObject a = article(r.need("articleId"));
            List<JsonObject> buys = payments("TLX00005", str(a, "articleId"), null);
            JsonObject data = records(r, buys, p -> {
                JsonObject o = new JsonObject();
                o.addProperty("nickName", str(user("userId", str(p, "userId")), "nickName"));
                o.addProperty("payTime", str(p, "createTime"));
                return o;
            });
            data.addProperty("chargeAmount", str(a, "chargeAmount"));
            data.addProperty("payAmount", String.valueOf(sum(buys)));
            data.addProperty("payTotal", String.valueOf(buys.size()));
            return data;
        });
        ROUTES.put("/portal/article/deleteArticle", r -> {
            JsonObject me = me(r), a = article(r.need("articleId"));
            String role = role(me, a);
            if ("1".equals(role)) throw new Fail("300", "无权删除该文章");
            if (!"2".equals(role) && !"5".equals(role) && (r.opt("deleteReason") == null || r.opt("deleteReason").trim().length() < 2))
                throw new Fail("300", "请填写删帖理由");
            db.getAsJsonArray("articles").remove(a);
            JsonObject gone = new JsonObject();
            for (String f : new String[]{"articleId", "title", "circleName"}) gone.addProperty(f, str(a, f));
            gone.addProperty("authorId", str(a, "authorId"));
            gone.addProperty("deleteUserId", str(me, "userId"));
            gone.addProperty("deleteTime", now());
            gone.addProperty("deleteReason", r.opt("deleteReason"));
            list("deletedArticles").add(gone);
            return new Msg("删除成功", null);
        });
        ROUTES.put("/portal/article/goTop", r -> {
            JsonObject me = me(r), a = article(r.need("articleId"));
            String role = role(me, a);
            if ("1".equals(role) || "2".equals(role)) throw new Fail("300", "无权置顶该文章");
            boolean on = "2".equals(r.need("topType"));
            detail(a).addProperty("isTop", on ? "2" : "1");
            return new Msg(on ? "置顶成功" : "已取消置顶", null);
        });
        ROUTES.put("/portal/article/applyHot", r -> {
            JsonObject me = me(r), a = article(r.need("articleId")), d = detail(a);
            if (me != user("userId", str(a, "authorId"))) throw new Fail("300", "只能申请自己的文章");
            if (!"2".equals(str(d, "operatState"))) throw new Fail("300", "该文章暂不能申请热帖");
            d.addProperty("operatState", "3");
            JsonObject data = new JsonObject();
            data.addProperty("operatState", str(d, "operatState"));
            data.addProperty("articleState", str(d, "articleState"));
            return new Msg("申请成功", data);
        });
        ROUTES.put("/portal/article/getPromotionRule", r -> {
            JsonObject me = me(r), data = db.getAsJsonObject("promotionRule").deepCopy();
            article(r.need("articleId"));
            data.addProperty("remainGold", str(me, "goldBalance"));
            return data;
        });
        ROUTES.put("/portal/report/getReportTypeList", r -> {
            me(r);
            JsonElement types = db.getAsJsonObject("reportTypes").get(r.need("reportScope"));
            if (types == null) throw new Fail("300", "举报类型不存在");
            return types.deepCopy();
        });
        ROUTES.put("/portal/report/goReport", r -> {
            JsonObject me = me(r);
            String scope = r.need("reportScope"), id = r.need("beReportObjectId"), code = r.need("reportCode");
            JsonElement types = db.getAsJsonObject("reportTypes").get(scope);
            JsonObject type = types == null ? null : AccountApi.find(types.getAsJsonArray(), "reportCode", code);
            if (type == null) throw new Fail("300", "请选择举报原因");
            if ("其他".equals(str(type, "reportName")) && r.opt("reportContent") == null) throw new Fail("300", "请填写举报内容");
            JsonObject target = "1".equals(scope) ? user("userId", id) : "2".equals(scope) ? article(id)
                    : AccountApi.find(db.getAsJsonArray("articleComments"), "commentId", id);
            if (target == null) throw new Fail("300", "举报对象不存在");
            if (target == me || str(me, "userId").equals(str(target, "2".equals(scope) ? "authorId" : "userId")))
                throw new Fail("300", "不能举报自己");
            JsonObject rep = new JsonObject();
            rep.addProperty("userId", str(me, "userId"));
            rep.addProperty("reportScope", scope);
            rep.addProperty("beReportObjectId", id);
            rep.addProperty("reportCode", code);
            rep.addProperty("reportContent", r.opt("reportContent"));
            rep.addProperty("createTime", now());
            list("reports").add(rep);
            return new Msg("举报成功，我们会尽快处理", null);
        });
        ROUTES.put("/portal/active/getActiveInfo", r -> {
            JsonElement act = db.getAsJsonObject("activities").get(r.need("activeCode"));
            if (act == null || "ACT00003".equals(r.need("activeCode"))) throw new Fail("300", "活动不存在");
            if ("ACT00002".equals(r.need("activeCode"))) { // the daily login reward: credited once a day
                JsonObject me = me(r);
                String today = now().substring(0, 10);
                if (today.equals(str(acc(me), "loginRewardDay"))) throw new Fail("300", "今日已领取");
                acc(me).addProperty("loginRewardDay", today);
                give(me, "每日登录奖励", str(act.getAsJsonObject().getAsJsonObject("activeParam"), "giveAmount"));
            }
            return act.deepCopy();
        });
        ROUTES.put("/portal/appActive/getActiveInfo", r -> {
            JsonObject me = me(r), act = readingReward(r).deepCopy();
            act.addProperty("status", has(me, "readRewardArticleIds", r.need("articleId")) ? "2" : "1");
            return act;
        });
        ROUTES.put("/portal/appActive/rewardGold", r -> {
            JsonObject me = me(r), act = readingReward(r).deepCopy();
            if (!toggle(me, "readRewardArticleIds", r.need("articleId"), true)) throw new Fail("300", "已领取过该奖励");
            String amount = str(act.getAsJsonObject("activeParam"), "giveAmount");
            give(me, "阅读文章奖励", amount);
            act.addProperty("status", "2");
            return new Msg("领取成功", act);
        });
        ROUTES.put("/portal/appActive/getGiveList", r -> {
            JsonObject me = me(r), data = new JsonObject();
            JsonArray out = new JsonArray();
            long total = 0;
            for (JsonElement e : list("giveRecords")) {
                JsonObject g = e.getAsJsonObject();
                if (!str(me, "userId").equals(str(g, "userId"))) continue;
                JsonObject o = g.deepCopy();
                o.remove("userId");
                out.add(o);
                total += Long.parseLong(str(g, "buyAmount"));
            }
            data.addProperty("total", String.valueOf(total));
            data.add("buyRecordVos", out);
            return data;
        });
        ROUTES.put("/portal/treasure/getBoxInfo", r -> {
            JsonObject me = viewer(r), data = new JsonObject();
            data.addProperty("intervalTime", me == null ? 0 : boxWait(me));
            return data;
        });
        ROUTES.put("/portal/treasure/openBox", r -> {
            JsonObject me = me(r), box = db.getAsJsonObject("treasureBox"), data = new JsonObject();
            if (boxWait(me) > 0) throw new Fail("300", "宝箱还未到开启时间");
            acc(me).addProperty("boxOpenedAt", System.currentTimeMillis());
            give(me, "开启宝箱", str(box, "goldAmount"));
            data.addProperty("goldAmount", box.get("goldAmount").getAsInt());
            data.addProperty("intervalTime", box.get("intervalTime").getAsInt());
            return data;
        });
        ActionApi.PAY_RULES.put("TLX00005", (r, payer, amount) -> {
            JsonObject a = article(r.need("articleId")), author = user("userId", str(a, "authorId"));
            if (!"2".equals(str(a, "isCharge"))) throw new Fail("300", "该文章无需购买");
            if (payer == author) throw new Fail("300", "不能购买自己的文章");
            if (paid(payer, str(a, "articleId"))) throw new Fail("300", "您已购买过该文章");
            if (amount != Long.parseLong(str(a, "chargeAmount"))) throw new Fail("300", "支付金额不正确");
            return () -> {
                ActionApi.add(a, "payTotal", 1);
                ActionApi.add(author, "goldBalance", amount);
            };
        });
        ActionApi.PAY_RULES.put("TLX00006", (r, payer, amount) -> {
            JsonObject a = article(r.need("articleId")), author = user("userId", str(a, "authorId"));
            if (payer == author) throw new Fail("300", "不能打赏自己的文章");
            if (AccountApi.find(db.getAsJsonArray("rewardReasons"), "rewardReasonCode", r.need("rewardReasonCode")) == null)
                throw new Fail("300", "请选择打赏原因");
            return () -> ActionApi.add(author, "goldBalance", amount);
        });
        ActionApi.PAY_RULES.put("TLX00007", (r, payer, amount) -> {
            JsonObject a = article(r.need("articleId")), d = detail(a);
            if (payer != user("userId", str(a, "authorId"))) throw new Fail("300", "只能推广自己的文章");
            if (!"3".equals(str(d, "operatState"))) throw new Fail("300", "该文章暂不能推广");
            if (!db.getAsJsonObject("promotionRule").getAsJsonArray("promotionFees").contains(new JsonPrimitive(String.valueOf(amount))))
                throw new Fail("300", "推广金额不正确");
            return () -> {
                d.addProperty("operatState", "4");
                d.addProperty("isPromotion", "2");
            };
        });
    }

    /** The article (shared list) by id; a missing or deleted one is refused with the app's code 1037. */
    static JsonObject article(String id) {
        JsonObject a = AccountApi.find(db.getAsJsonArray("articles"), "articleId", id);
        if (a == null) throw new Fail("1037", "该文章已被删除");
        return a;
    }

    /** The detail-only part of an article (articleDetails), made on first use, with a free part only, for an article without one. */
    private static JsonObject detail(JsonObject a) {
        JsonObject all = db.getAsJsonObject("articleDetails");
        if (!all.has(str(a, "articleId"))) {
            JsonObject d = new JsonObject();
            JsonArray text = new JsonArray(), images = a.has("images") ? a.getAsJsonArray("images").deepCopy() : new JsonArray(), matches = new JsonArray();
            text.add(str(a, "content"));
            StringBuilder sort = new StringBuilder("A");
            for (int i = 0; i < images.size(); i++) sort.append('B');
            d.addProperty("freeContentSort", sort.toString());
            d.add("freeArticleContents", text);
            d.add("freeArticleImages", images);
            for (String f : new String[]{"articleState", "operatState", "lockState", "isTop", "isPromotion"})
                d.addProperty(f, "articleState".equals(f) ? "3" : str(a, f) != null ? str(a, f) : "1");
            d.addProperty("likeTotal", "0");
            for (JsonObject m : BallApi.matches())
                if (a.has("competitionIds") && a.getAsJsonArray("competitionIds").contains(m.get("competitionId"))) matches.add(m);
            d.add("articleCompetitions", matches);
            all.add(str(a, "articleId"), d);
        }
        return all.getAsJsonObject(str(a, "articleId"));
    }

    /** The author's role as the app reads it: "2" the viewer's own article, "5" own and moderating its circle, "3" moderating, "1" other. */
    private static String role(JsonObject me, JsonObject a) {
        if (me == null) return "1";
        JsonArray mods = db.getAsJsonObject("circleModerators").getAsJsonArray(str(a, "circleId"));
        boolean mod = mods != null && mods.contains(me.get("userId")), own = str(me, "userId").equals(str(a, "authorId"));
        return own ? (mod ? "5" : "2") : mod ? "3" : "1";
    }

    private static List<JsonObject> comments(String articleId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("articleComments"))
            if (articleId.equals(str(e.getAsJsonObject(), "articleId"))) out.add(e.getAsJsonObject());
        return out;
    }

    /** The gold payments of a kind for an article, of one user or (userId null) of all. */
    private static List<JsonObject> payments(String type, String articleId, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("goldPayments")) {
            JsonObject p = e.getAsJsonObject();
            if (type.equals(str(p, "transactionTypeCode")) && articleId.equals(str(p, "articleId"))
                    && (userId == null || userId.equals(str(p, "userId")))) out.add(p);
        }
        return out;
    }

    /** Whether the user paid for the article (an article payment, TLX00005, in goldPayments). */
    static boolean paid(JsonObject u, String articleId) {
        return !payments("TLX00005", articleId, str(u, "userId")).isEmpty();
    }

    private static long sum(List<JsonObject> payments) {
        long n = 0;
        for (JsonObject p : payments) n += Long.parseLong(str(p, "payAmount"));
        return n;
    }

    /** A page of payment records, newest first, as {refreshTime, user: [...]}. */
    private static JsonObject records(Req r, List<JsonObject> payments, java.util.function.Function<JsonObject, JsonObject> row) {
        int page = Math.max(1, Integer.parseInt(r.need("page")));
        JsonArray out = new JsonArray();
        for (int i = payments.size() - 1 - (page - 1) * PAGE_SIZE; i >= 0 && i > payments.size() - 1 - page * PAGE_SIZE; i--)
            out.add(row.apply(payments.get(i)));
        JsonObject data = new JsonObject();
        data.addProperty("refreshTime", r.opt("refreshTime") == null ? now() : r.opt("refreshTime"));
        data.add("user", out);
        return data;
    }

    private static boolean has(JsonObject u, String listName, String id) {
        return u != null && acc(u).has(listName) && acc(u).getAsJsonArray(listName).contains(new JsonPrimitive(id));
    }

    /** Adds or removes id in the user's list; returns whether the list changed. */
    private static boolean toggle(JsonObject u, String listName, String id, boolean on) {
        if (has(u, listName, id) == on) return false;
        if (!acc(u).has(listName)) acc(u).add(listName, new JsonArray());
        if (on) acc(u).getAsJsonArray(listName).add(id);
        else acc(u).getAsJsonArray(listName).remove(new JsonPrimitive(id));
        return true;
    }

    private static JsonObject readingReward(Req r) {
        if (!"ACT00003".equals(r.need("activeCode"))) throw new Fail("300", "活动不存在");
        r.need("articleId");
        JsonObject act = db.getAsJsonObject("activities").getAsJsonObject("ACT00003");
        if (act == null) throw new Fail("300", "活动已结束");
        return act;
    }

    /** Credits gold from an activity and records it in the user's reward ledger. */
    private static void give(JsonObject u, String title, String amount) {
        ActionApi.add(u, "goldBalance", Long.parseLong(amount));
        JsonObject g = new JsonObject();
        g.addProperty("userId", str(u, "userId"));
        g.addProperty("buyTitle", title);
        g.addProperty("buyAmount", amount);
        g.addProperty("paymentTime", now());
        list("giveRecords").add(g);
    }

    /** Seconds until the user may open the treasure box again (0: now). */
    private static int boxWait(JsonObject u) {
        if (!acc(u).has("boxOpenedAt")) return 0;
        long since = (System.currentTimeMillis() - acc(u).get("boxOpenedAt").getAsLong()) / 1000;
        return (int) Math.max(0, db.getAsJsonObject("treasureBox").get("intervalTime").getAsLong() - since);
    }

    private static JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
