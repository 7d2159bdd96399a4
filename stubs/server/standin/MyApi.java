/*
 * Stand-in for the app's server, the paths of net/ServiceSet at https://portal-api.example: the My tab's lists, wealth, recharge, records and earnings.
 * Replies are computed from the request and the in-memory state of StandInServer.
 * Kept where: users[] goldBalance (gold) and rmbAmount (red diamonds); in the user's account part
 * collectArticleIds (ArticleApi's goCollect), followCircleIds (goFollow), circleRanks (as CircleApi's), topCircleIds,
 * income (settled, freeze; the total is the sum of the income records); ArticleApi's articleComments,
 * deletedArticles and articleDetails (articleState: review; operatState: 3 hot
 * and promotable, 4 promoted); seed keys userCenterBanners, recharge (packages and pay ways), rechargeOrders,
 * buyRecords, transactionTypes, transactions, incomeRecords; the gold payments that goldPay records (goldPayments)
 * are read as records, purchases and income.
 * The paid expert application is the goldPay rule TLX00003.
 */
package standin;

import static standin.StandInServer.ROUTES;
import static standin.StandInServer.acc;
import static standin.StandInServer.db;
import static standin.StandInServer.me;
import static standin.StandInServer.str;
import static standin.StandInServer.user;
import static standin.StandInServer.view;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import standin.StandInServer.Fail;
import standin.StandInServer.Msg;

final class MyApi {

    static final int PAGE = 10;

    static void register() {
        ROUTES.put("/portal/user/getMyTreasure", r -> {
            JsonObject u = me(r), data = new JsonObject();
            data.addProperty("goldBalance", num(str(u, "goldBalance")));
            data.addProperty("rmbRecharge", num(str(u, "rmbAmount")));
            data.addProperty("rmbProfit", String.valueOf(total(incomes(u, null))));
            data.addProperty("buyArticleTotal", String.valueOf(purchased(u).size()));
            return data;
        });
        ROUTES.put("/portal/banner/getUserCenterBannerList", r -> list("userCenterBanners"));
        ROUTES.put("/portal/article/getMyArticleList", r -> {
            JsonObject u = me(r);
            String type = r.need("queryType"), promotion = r.opt("promotionState"), audit = r.opt("auditState");
            JsonArray found = new JsonArray();
            for (JsonElement e : list("articles")) {
                JsonObject a = e.getAsJsonObject(), d = detail(a);
                if (!str(u, "userId").equals(str(a, "authorId"))) continue;
                String operat = or(str(d, "operatState"), "1"), state = null; // the state the tab's sub-tabs pick by
                if ("1".equals(type)) state = "";
                else if ("2".equals(type) && ("3".equals(operat) || "4".equals(operat))) state = "4".equals(operat) ? "2" : "1";
                else if ("3".equals(type) && "2".equals(str(a, "isCharge"))) state = or(str(d, "articleState"), "3");
                else if ("4".equals(type) && ("3".equals(operat) || "4".equals(operat))) state = "3";
                String wanted = "2".equals(type) ? promotion : audit;
                if (state == null || wanted != null && !wanted.equals(state)) continue;
                found.add(article(a, u));
            }
            return cursor(found, r.opt("timeline"), "articleList");
        });
        ROUTES.put("/portal/article/getMyDeletedArticleList", r -> {
            JsonObject u = me(r);
            JsonArray found = new JsonArray();
            for (JsonElement e : list("deletedArticles")) {
                JsonObject a = e.getAsJsonObject();
                String by = str(a, "authorId").equals(str(a, "deleteUserId")) ? "2" : "1";
                if (str(u, "userId").equals(str(a, "authorId")) && r.need("queryType").equals(by)) found.add(a);
            }
            return found;
        });
        ROUTES.put("/portal/article/getCollectArticleList", r -> {
            JsonObject u = me(r);
            JsonArray found = new JsonArray();
            for (JsonElement id : ids(u, "collectArticleIds")) {
                JsonObject a = AccountApi.find(list("articles"), "articleId", id.getAsString());
                if (a == null) continue;
                JsonObject f = new JsonObject();
                f.addProperty("articleId", str(a, "articleId"));
                f.addProperty("title", str(a, "title"));
                f.addProperty("image", a.has("images") && a.getAsJsonArray("images").size() > 0 ? a.getAsJsonArray("images").get(0).getAsString() : null);
                f.add("author", author(a, u));
                found.add(f);
            }
            return cursor(found, r.opt("timeline"), "articleList");
        });
        ROUTES.put("/portal/comment/getUserComments", r -> {
            JsonObject u = me(r);
            JsonArray found = new JsonArray(), all = list("articleComments");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject c = all.get(i).getAsJsonObject();
                JsonObject a = AccountApi.find(list("articles"), "articleId", str(c, "articleId"));
                if (!str(u, "userId").equals(str(c, "userId")) || a == null) continue;
                JsonObject be = str(c, "beCommentId") == null ? null : AccountApi.find(all, "commentId", str(c, "beCommentId"));
                JsonObject v = new JsonObject();
                for (String f : new String[]{"articleId", "title", "circleId", "circleName"}) v.addProperty(f, str(a, f));
                v.addProperty("commentContent", str(c, "commentContent"));
                v.addProperty("beCommentContent", be == null ? null : str(be, "commentContent"));
                v.addProperty("createTime", str(c, "createTime"));
                found.add(v);
            }
            return cursor(found, r.opt("timeline"), "commentList");
        });
        ROUTES.put("/portal/circle/getMyCircleList", r -> {
            JsonObject u = me(r);
            JsonArray found = new JsonArray();
            for (JsonElement id : ids(u, "followCircleIds"))
                if (!ids(u, "topCircleIds").contains(id)) found.add(circle(u, id.getAsString()));
            return page(found, r.opt("page"));
        });
        ROUTES.put("/portal/circle/getTopCircleList", r -> {
            JsonObject u = me(r), data = new JsonObject();
            JsonArray found = new JsonArray();
            for (JsonElement id : ids(u, "topCircleIds")) found.add(circle(u, id.getAsString()));
            data.addProperty("totalCircle", String.valueOf(ids(u, "followCircleIds").size()));
            data.add("memberCircleVos", found);
            return data;
        });
        ROUTES.put("/portal/circle/setTopCircle", r -> {
            JsonObject u = me(r);
            JsonElement id = new com.google.gson.JsonPrimitive(r.need("circleId"));
            if (!ids(u, "followCircleIds").contains(id)) throw new Fail("300", "你还没有加入该圈子");
            JsonArray top = ids(u, "topCircleIds");
            if ("2".equals(r.need("isTop"))) {
                if (top.size() >= 6) throw new Fail("300", "置顶圈子最多6个");
                if (!top.contains(id)) top.add(id);
                return new Msg("置顶成功", null);
            }
            top.remove(id);
            return new Msg("已取消置顶", null);
        });
        ROUTES.put("/portal/article/getPurchasedArticleList", r -> {
            JsonObject u = me(r);
            JsonArray found = new JsonArray();
            for (JsonElement id : purchased(u)) {
                JsonObject a = AccountApi.find(list("articles"), "articleId", id.getAsString());
                if (a != null) found.add(article(a, u));
            }
            JsonObject data = new JsonObject();
            data.add("articleList", page(found, r.opt("page")));
            return data;
        });
        ROUTES.put("/portal/user/goToRecharge", r -> {
            JsonObject u = me(r), data = db.getAsJsonObject("recharge").deepCopy();
            data.addProperty("loginPhoneNumber", str(acc(u), "phoneNumber"));
            data.addProperty("remainGold", num(str(u, "rmbAmount")));
            return data;
        });
        ROUTES.put("/portal/user/rechargePay", r -> {
            JsonObject u = me(r);
            JsonObject offer = null;
            if (r.opt("orderNo") != null) {
                JsonObject o = AccountApi.find(list("rechargeOrders"), "orderNo", r.need("orderNo"));
                if (o == null || !str(u, "userId").equals(str(o, "userId"))) throw new Fail("300", "订单不存在");
                if (!"2".equals(str(o, "payState"))) throw new Fail("300", "订单未支付");
                return new Msg("充值成功", null);
            }
            for (JsonElement e : db.getAsJsonObject("recharge").getAsJsonArray("buyGolds"))
                if (r.need("buyAmount").equals(str(e.getAsJsonObject(), "buyGold"))) offer = e.getAsJsonObject();
            if (offer == null) throw new Fail("300", "充值金额不正确");
            if (AccountApi.find(db.getAsJsonObject("recharge").getAsJsonArray("payTypes"), "payProdCode", r.need("payType")) == null)
                throw new Fail("300", "不支持的支付方式");
            JsonObject o = new JsonObject(), data = new JsonObject();
            String no = UUID.randomUUID().toString().replace("-", "");
            o.addProperty("orderNo", no);
            o.addProperty("userId", str(u, "userId"));
            o.addProperty("payType", r.need("payType"));
            o.addProperty("buyAmount", str(offer, "buyGold"));
            o.addProperty("paymentAmount", str(offer, "paymentAmount"));
            o.addProperty("payState", "1");
            if (!db.has("rechargeOrders")) db.add("rechargeOrders", new JsonArray());
            db.getAsJsonArray("rechargeOrders").add(o);
            data.addProperty("payUrl", "app_id=standin&biz_content={\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + str(offer, "paymentAmount") + "\"}");
            return data;
        });
        ROUTES.put("/portal/userbuy/getBuyRecordList", r -> {
            JsonObject u = me(r);
            int days = window(r.need("timeType"), 30, 90, 180, 365);
            JsonArray found = new JsonArray();
            for (JsonElement e : list("buyRecords")) {
                JsonObject b = e.getAsJsonObject();
                if (!str(u, "userId").equals(str(b, "userId")) || b.get("daysAgo").getAsInt() > days) continue;
                JsonObject t = b.deepCopy();
                t.addProperty("paymentTime", daysAgo(b.get("daysAgo").getAsInt()));
                found.add(t);
            }
            return page(found, r.opt("page"));
        });
        ROUTES.put("/portal/transaction/getTransactionType", r -> {
            me(r);
            return list("transactionTypes");
        });
        ROUTES.put("/portal/transaction/getTradeRecord", r -> trades(me(r), r.need("timeType"), r.need("transactionTypeCode"), false, r.opt("page")));
        ROUTES.put("/portal/transaction/getGoldTradeRecord", r -> trades(me(r), r.need("timeType"), null, true, r.opt("page")));
        ROUTES.put("/portal/userearn/getIncomeStatistics", r -> {
            JsonObject u = me(r), i = income(u), data = new JsonObject();
            data.addProperty("settlement", String.valueOf(total(incomes(u, null))));
            for (String f : new String[]{"settled", "freeze"}) data.addProperty(f, num(str(i, f)));
            return data;
        });
        ROUTES.put("/portal/userearn/getIncomeRecordList", r -> page(incomes(me(r), r.need("queryType")), r.opt("page")));
        ActionApi.PAY_RULES.put("TLX00003", (r, payer, amount) -> {
            if (!"1".equals(or(str(payer, "userType"), "1"))) throw new Fail("300", "你已经是认证用户");
            if (amount != 88) throw new Fail("300", "支付金额不正确");
            if (!acc(payer).has("realName")) throw new Fail("1032", "请先完成实名认证");
            if (!acc(payer).has("bankCard") || !acc(payer).has("payPassword")) throw new Fail("1033", "请先绑定银行卡并设置支付密码");
            return () -> {
                payer.addProperty("userType", "2");
                payer.addProperty("isAuthenticatedUser", "2");
            };
        });
    }

    /** Red-diamond records of one type (from the seed), or gold records (the seed's and goldPay's), newest first. */
    private static JsonObject trades(JsonObject u, String timeType, String type, boolean gold, String page) {
        int days = window(timeType, 0, 7, 30, 90);
        JsonArray found = new JsonArray();
        long in = 0, out = 0;
        JsonArray payments = list("goldPayments");
        for (int i = payments.size() - 1; gold && i >= 0; i--) {
            JsonObject p = payments.get(i).getAsJsonObject();
            if (!str(u, "userId").equals(str(p, "userId")) || ageDays(str(p, "createTime")) > days) continue;
            JsonObject t = AccountApi.find(list("transactionTypes"), "transactionTypeCode", str(p, "transactionTypeCode"));
            found.add(record(t == null ? "金币支付" : str(t, "transactionTypeName"), str(p, "createTime"), "2", "-" + str(p, "payAmount")));
        }
        for (JsonElement e : list("transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (!str(u, "userId").equals(str(t, "userId")) || gold != "gold".equals(str(t, "currency"))
                    || type != null && !type.equals(str(t, "transactionTypeCode")) || t.get("daysAgo").getAsInt() > days) continue;
            found.add(record(str(t, "transactionTitle"), daysAgo(t.get("daysAgo").getAsInt()), str(t, "transactionType"), str(t, "transactionAmount")));
        }
        for (JsonElement e : found) {
            long n = Math.abs(Long.parseLong(str(e.getAsJsonObject(), "transactionAmount").replace("+", "")));
            if ("1".equals(str(e.getAsJsonObject(), "transactionType"))) in += n;
            else out += n;
        }
        JsonObject data = new JsonObject();
        data.addProperty("incomeTotal", String.valueOf(in));
        data.addProperty("expendTotal", String.valueOf(out));
        data.add("tradeRecordVos", page(found, page));
        return data;
    }

    /** The user's income records of a kind ("1" tips, "2" purchases of their articles, else the seed's), or (type null) all. */
    private static JsonArray incomes(JsonObject u, String type) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list("goldPayments")) {
            JsonObject p = e.getAsJsonObject();
            String kind = "TLX00006".equals(str(p, "transactionTypeCode")) ? "1" : "TLX00005".equals(str(p, "transactionTypeCode")) ? "2" : null;
            JsonObject a = str(p, "articleId") == null ? null : AccountApi.find(list("articles"), "articleId", str(p, "articleId"));
            if (kind == null || type != null && !type.equals(kind) || a == null || !str(u, "userId").equals(str(a, "authorId"))) continue;
            JsonObject payer = user("userId", str(p, "userId"));
            found.add(record(("1".equals(kind) ? "打赏-" : "购买文章-") + str(a, "title") + (payer == null ? "" : "(" + str(payer, "nickName") + ")"),
                    str(p, "createTime"), "1", "+" + str(p, "payAmount")));
        }
        for (JsonElement e : list("incomeRecords")) {
            JsonObject i = e.getAsJsonObject();
            if (str(u, "userId").equals(str(i, "userId")) && (type == null || type.equals(str(i, "queryType"))))
                found.add(record(str(i, "transactionTitle"), daysAgo(i.get("daysAgo").getAsInt()), "1", str(i, "transactionAmount")));
        }
        return found;
    }

    /** The sum of the records' amounts ("+12" counts 12). */
    private static long total(JsonArray records) {
        long n = 0;
        for (JsonElement e : records) n += Long.parseLong(str(e.getAsJsonObject(), "transactionAmount").replace("+", ""));
        return n;
    }

    private static JsonObject record(String title, String time, String type, String amount) {
        JsonObject t = new JsonObject();
        t.addProperty("transactionTitle", title);
        t.addProperty("transactionTime", time);
        t.addProperty("transactionType", type);
        t.addProperty("transactionAmount", amount);
        return t;
    }

    /** The articles the user bought with gold (goldPay TLX00005), once each, newest first. */
    private static JsonArray purchased(JsonObject u) {
        JsonArray ids = new JsonArray(), payments = list("goldPayments");
        for (int i = payments.size() - 1; i >= 0; i--) {
            JsonObject p = payments.get(i).getAsJsonObject();
            if ("TLX00005".equals(str(p, "transactionTypeCode")) && str(u, "userId").equals(str(p, "userId"))
                    && p.has("articleId") && !p.get("articleId").isJsonNull() && !ids.contains(p.get("articleId")))
                ids.add(p.get("articleId"));
        }
        return ids;
    }

    /** The article's states as ArticleApi keeps them (articleDetails), or none. */
    private static JsonObject detail(JsonObject a) {
        JsonObject all = db.has("articleDetails") ? db.getAsJsonObject("articleDetails") : null;
        return all != null && all.has(str(a, "articleId")) ? all.getAsJsonObject(str(a, "articleId")) : new JsonObject();
    }

    private static JsonObject article(JsonObject a, JsonObject viewer) {
        JsonObject v = a.deepCopy();
        v.add("author", author(a, viewer));
        return v;
    }

    private static JsonElement author(JsonObject a, JsonObject viewer) {
        JsonObject w = user("userId", str(a, "authorId"));
        return w == null ? null : view(w, viewer);
    }

    private static JsonObject circle(JsonObject u, String id) {
        JsonObject c = AccountApi.find(list("circles"), "circleId", id).deepCopy();
        JsonObject ranks = acc(u).getAsJsonObject("circleRanks");
        c.addProperty("isFollow", "2");
        c.addProperty("isTop", ids(u, "topCircleIds").contains(c.get("circleId")) ? "2" : "1");
        c.addProperty("circleRank", ranks != null && ranks.has(id) ? str(ranks, id) : "1");
        return c;
    }

    /** A list in the user's account part, made empty when absent. */
    private static JsonArray ids(JsonObject u, String name) {
        if (!acc(u).has(name)) acc(u).add(name, new JsonArray());
        return acc(u).getAsJsonArray(name);
    }

    private static JsonObject income(JsonObject u) {
        return acc(u).has("income") ? acc(u).getAsJsonObject("income") : new JsonObject();
    }

    /** A top-level list of the state; an absent one is empty. */
    private static JsonArray list(String key) {
        return db.has(key) ? db.getAsJsonArray(key) : new JsonArray();
    }

    /** Page n (from 1) of PAGE entries; past the end, empty. */
    private static JsonArray page(JsonArray all, String n) {
        int from = (Math.max(1, n == null ? 1 : Integer.parseInt(n)) - 1) * PAGE;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) out.add(all.get(i));
        return out;
    }

    /** {name: the PAGE entries after the cursor, timeline: the cursor for the next page}. */
    private static JsonObject cursor(JsonArray all, String timeline, String name) {
        int from = timeline == null ? 0 : Integer.parseInt(timeline);
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) out.add(all.get(i));
        JsonObject data = new JsonObject();
        data.add(name, out);
        data.addProperty("timeline", String.valueOf(from + out.size()));
        return data;
    }

    private static int window(String timeType, int... days) {
        int i = Integer.parseInt(timeType) - 1;
        if (i < 0 || i >= days.length) throw new Fail("300", "时间类型不正确");
        return days[i];
    }

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private static String daysAgo(int days) {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    private static long ageDays(String time) {
        try {
            return (System.currentTimeMillis() - new SimpleDateFormat(TIME, Locale.CHINA).parse(time).getTime()) / 86400000L;
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    private static String num(String s) {
        return s == null ? "0" : s;
    }

    private static String or(String s, String dflt) {
        return s == null ? dflt : s;
    }
}
