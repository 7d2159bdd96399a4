/*
 * Stand-in for the app's server, the paths that many screens share (net/ServiceMain_Circle at
 * https://api.content-host.example): following a user or a circle (goFollow) and paying with gold (goldPay).
 * Each kind of gold payment (transactionTypeCode) gets its checks and its effect from the stand-in class of
 * its screens, through PAY_RULES.
 */
package standin;

import static standin.StandInServer.ROUTES;
import static standin.StandInServer.acc;
import static standin.StandInServer.db;
import static standin.StandInServer.me;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import standin.StandInServer.Fail;
import standin.StandInServer.Msg;
import standin.StandInServer.Req;

final class ActionApi {

    /** What a kind of gold payment checks before the gold is spent (throws Fail to refuse); returns its effect. */
    interface PayRule {
        Runnable check(Req r, JsonObject payer, long amount);
    }

    /** By transactionTypeCode; a code without a rule is refused. */
    static final Map<String, PayRule> PAY_RULES = new HashMap<>();

    static void register() {
        ROUTES.put("/portal/user/goFollow", r -> {
            JsonObject u = me(r);
            boolean on = "2".equals(r.need("isFollow")), ofUser = "1".equals(r.need("followType"));
            String listName = ofUser ? "followUserIds" : "followCircleIds";
            JsonObject t = AccountApi.find(db.getAsJsonArray(ofUser ? "users" : "circles"), ofUser ? "userId" : "circleId", r.need("objectId"));
            if (t == null) throw new Fail("300", "关注对象不存在");
            if (t == u) throw new Fail("300", "不能关注自己");
            if (!acc(u).has(listName)) acc(u).add(listName, new JsonArray());
            JsonArray ids = acc(u).getAsJsonArray(listName);
            if (ids.contains(t.get(ofUser ? "userId" : "circleId")) != on) {
                if (on) ids.add(t.get(ofUser ? "userId" : "circleId"));
                else ids.remove(t.get(ofUser ? "userId" : "circleId"));
                if (!on && !ofUser && acc(u).has("topCircleIds")) acc(u).getAsJsonArray("topCircleIds").remove(t.get("circleId"));
                add(t, "fansTotal", on ? 1 : -1);
                if (ofUser) add(u, "followTotal", on ? 1 : -1);
            }
            return new Msg(on ? "关注成功" : "已取消关注", null);
        });
        ROUTES.put("/portal/user/goldPay", r -> {
            JsonObject u = me(r);
            String type = r.need("transactionTypeCode");
            long amount;
            try {
                amount = Long.parseLong(r.need("payAmount"));
            } catch (NumberFormatException e) {
                throw new Fail("300", "金额不正确");
            }
            PayRule rule = PAY_RULES.get(type);
            if (rule == null || amount <= 0) throw new Fail("300", "不支持的支付");
            Runnable effect = rule.check(r, u, amount);
            if (Long.parseLong(str(u, "goldBalance")) < amount) throw new Fail("300", "金币余额不足");
            add(u, "goldBalance", -amount);
            JsonObject t = new JsonObject();
            t.addProperty("userId", str(u, "userId"));
            t.addProperty("transactionTypeCode", type);
            t.addProperty("payAmount", String.valueOf(amount));
            for (String f : new String[]{"circleId", "articleId", "rewardReasonCode"}) t.addProperty(f, r.opt(f));
            t.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            if (!db.has("goldPayments")) db.add("goldPayments", new JsonArray());
            db.getAsJsonArray("goldPayments").add(t);
            if (effect != null) effect.run();
            return new Msg("支付成功", null);
        });
    }

    /** Adds n to a whole-number field kept as a string. */
    static void add(JsonObject o, String field, long n) {
        o.addProperty(field, String.valueOf(Long.parseLong(str(o, field) == null ? "0" : str(o, field)) + n));
    }
}
