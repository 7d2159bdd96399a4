/*
 * Stand-in for the app's server, account paths: the paths net/ServiceVersion posts to at
 * https://api.service.example (version, guide image, verification codes, sign in/up, passwords,
 * recommendations, account safety, real name, bank cards, areas, third-party accounts), and the account paths
 * of net/ServiceSet at https://portal-api.example (my user info, profile changes with the avatar upload, the
 * free expert application). Each reply is computed
 * from the request and the in-memory state of StandInServer; field names follow the app's beans.
 * Verification codes are "sent" by printing them, as an SMS gateway would deliver them, and kept in the state
 * under "sentCodes" ("phone#sendSource" to code) until used.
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import standin.StandInServer.Fail;
import standin.StandInServer.Msg;
import standin.StandInServer.Req;

final class AccountApi {

    private static final SecureRandom random = new SecureRandom();

    static void register() {
        ROUTES.put("/portal/sys/getVersion", r -> db.get("version"));
        ROUTES.put("/portal/guideImage/getGuideImage", r -> db.getAsJsonObject("guideImages").get(r.need("guideType")));
        ROUTES.put("/portal/user/getVerificationCode", r -> {
            String phone = r.need("phoneNumber"), source = r.need("sendSource");
            JsonObject u = user("phoneNumber", phone);
            if ("1".equals(source) && u != null) throw new Fail("300", "该手机号已注册");
            if ("4".equals(source) && u == null) throw new Fail("300", "该手机号未注册");
            String code = String.format("%06d", random.nextInt(1000000));
            codes().addProperty(phone + "#" + source, code);
            System.out.println("[stand-in SMS] " + phone + ": " + code);
            return new Msg("验证码已发送", null);
        });
        ROUTES.put("/portal/user/verifyCode", r -> {
            String phone = r.need("phoneNumber");
            useCode(phone, r.need("sendSource"), r.need("validateCode"));
            JsonObject u = user("phoneNumber", phone);
            return u == null ? null : login(u, false);
        });
        ROUTES.put("/portal/user/signIn", r -> {
            String phone = r.need("loginPhoneNumber"), secret = r.need("passwordOrCode");
            JsonObject u = user("phoneNumber", phone);
            if ("2".equals(r.need("loginType"))) {
                useCode(phone, "2", secret);
                return u == null ? login(newUser(phone, null, r.opt("channelCode")), true) : login(u, false);
            }
            if (u == null) throw new Fail("300", "该手机号未注册");
            if (!secret.equals(str(acc(u), "password"))) throw new Fail("300", "密码错误");
            return login(u, false);
        });
        ROUTES.put("/portal/user/signUp", r -> {
            String phone = r.need("phoneNumber");
            if (user("phoneNumber", phone) != null) throw new Fail("300", "该手机号已注册");
            return login(newUser(phone, r.need("password"), r.opt("channelCode")), true);
        });
        ROUTES.put("/portal/user/updatePwd", r -> {
            JsonObject u = me(r);
            if (!r.need("phoneNumber").equals(str(acc(u), "phoneNumber"))) throw new Fail("300", "手机号与账号不符");
            acc(u).addProperty("password", r.need("password"));
            return login(u, false);
        });
        ROUTES.put("/portal/user/setNewPassword", r -> {
            JsonObject a = acc(me(r));
            String old = str(a, "password");
            if ("2".equals(r.need("actionType")) ? !r.need("oldPassword").equals(old) : old != null)
                throw new Fail("300", old == null ? "尚未设置登录密码" : "原密码错误");
            a.addProperty("password", r.need("newPassword"));
            return new Msg("密码设置成功", null);
        });
        ROUTES.put("/portal/user/getRecommend", r -> {
            JsonObject u = me(r), data = new JsonObject();
            JsonArray users = new JsonArray(), circles = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("users"))
                if (e != u && "2".equals(str(e.getAsJsonObject(), "isMasterUser")) && !follows(u, "followUserIds", e, "userId"))
                    users.add(view(e.getAsJsonObject(), u));
            for (JsonElement e : db.getAsJsonArray("circles"))
                if (!follows(u, "followCircleIds", e, "circleId")) circles.add(e);
            data.add("userRecommend", users);
            data.add("circleRecommend", circles);
            return data;
        });
        ROUTES.put("/portal/user/watchExpertAndCircle", r -> {
            JsonObject u = me(r);
            follow(u, "followUserIds", r.opt("userIds"), db.getAsJsonArray("users"), "userId");
            follow(u, "followCircleIds", r.opt("circleIds"), db.getAsJsonArray("circles"), "circleId");
            return new Msg("关注成功", null);
        });
        ROUTES.put("/portal/user/AccountAndSecurity", r -> {
            JsonObject a = acc(me(r)), card = a.getAsJsonObject("bankCard"), data = new JsonObject();
            data.addProperty("loginPhoneNumber", str(a, "phoneNumber"));
            data.addProperty("isLoginPassword", a.has("password") ? "2" : "1");
            data.addProperty("isRealNameAuth", a.has("realName") ? "2" : "1");
            data.addProperty("realName", str(a, "realName"));
            data.addProperty("isBindBankCard", card != null ? "2" : "1");
            data.addProperty("isBankCardCheckPassword", a.has("payPassword") ? "2" : "1");
            data.addProperty("bankCardNumber", card == null ? null : str(card, "bankCardNumber"));
            return data;
        });
        ROUTES.put("/portal/user/submitRealNameAuthentication", r -> {
            JsonObject a = acc(me(r));
            if (a.has("realName")) throw new Fail("300", "已完成实名认证");
            String id = r.need("idNumber");
            if (!id.matches("\\d{17}[\\dXx]")) throw new Fail("300", "身份证号格式不正确");
            a.addProperty("realName", r.need("realName"));
            a.addProperty("idNumber", id.toUpperCase());
            return new Msg("认证成功", null);
        });
        ROUTES.put("/portal/user/forgetBankCardCheckPwd", r -> {
            JsonObject a = acc(me(r));
            if (!r.need("realName").equals(str(a, "realName")) || !r.need("idNumber").equalsIgnoreCase(str(a, "idNumber")))
                throw new Fail("300", "身份信息不匹配");
            return new Msg("身份验证成功", null);
        });
        ROUTES.put("/portal/user/setOrAuthBankCard", r -> {
            JsonObject a = acc(me(r));
            String pwd = r.need("confirmPassword");
            if ("2".equals(r.need("actionType"))) {
                if (!pwd.equals(str(a, "payPassword"))) throw new Fail("300", "支付密码错误");
                return new Msg("验证成功", null);
            }
            a.addProperty("payPassword", pwd);
            return new Msg("支付密码设置成功", null);
        });
        ROUTES.put("/portal/bank/getBankList", r -> {
            me(r);
            JsonObject data = new JsonObject();
            JsonArray hot = new JsonArray(), hotCodes = db.getAsJsonArray("bankHot");
            for (JsonElement b : db.getAsJsonArray("banks"))
                if (hotCodes.contains(b.getAsJsonObject().get("bankCode"))) hot.add(b);
            data.add("bankHot", hot);
            data.add("bankAll", db.getAsJsonArray("banks"));
            return data;
        });
        ROUTES.put("/portal/user/bindBankCardSubmit", r -> {
            JsonObject a = acc(me(r)), card = new JsonObject();
            String phone = r.need("bankPhoneNumber");
            useCode(phone, "3", r.need("validateCode"));
            if (find(db.getAsJsonArray("banks"), "bankCode", r.need("bankCode")) == null) throw new Fail("300", "不支持该银行");
            for (String f : Arrays.asList("bankCardName", "bankCardNumber", "bankCode", "bankSubBranch", "province", "city", "district"))
                card.addProperty(f, r.need(f));
            card.addProperty("bankPhoneNumber", phone);
            a.add("bankCard", card);
            return new Msg("绑定成功", null);
        });
        ROUTES.put("/portal/area/getArea", r -> db.get("areas"));
        ROUTES.put("/portal/user/getMyUserInfo", r -> {
            JsonObject p = pub(me(r));
            if (!p.has("userType")) p.addProperty("userType", "1");
            if (!p.has("rmbAmount")) p.addProperty("rmbAmount", "0");
            return p;
        });
        ROUTES.put("/portal/user/updatePortalUserInfo", r -> {
            JsonObject u = me(r);
            switch (r.need("modifyType")) {
                case "1":
                    List<byte[]> pics = r.files.get("pics");
                    if (pics == null || pics.get(0).length == 0) throw new Fail("300", "请选择头像");
                    String path = "/upload/icon/" + str(u, "userId") + "-" + UUID.randomUUID() + ".jpg";
                    StandInServer.upload(path, pics.get(0));
                    u.addProperty("userIcon", "https://material.example" + path);
                    break;
                case "2":
                    if (acc(u).has("nickNameChanged")) throw new Fail("300", "昵称仅可修改一次");
                    u.addProperty("nickName", r.need("nickName"));
                    acc(u).addProperty("nickNameChanged", true);
                    break;
                case "3":
                    u.addProperty("signature", r.opt("signature") == null ? "" : r.opt("signature"));
                    break;
                default:
                    throw new Fail("300", "修改类型不正确");
            }
            return new Msg("修改成功", null);
        });
        ROUTES.put("/portal/user/checkAuthentication", r -> authentication(me(r)));
        ROUTES.put("/portal/user/confirmAuthentication", r -> {
            JsonObject u = me(r), check = authentication(u);
            if (u.has("userType") && !"1".equals(str(u, "userType"))) throw new Fail("300", "你已经是认证用户");
            if (!"2".equals(str(check, "isRealNameAuth"))) throw new Fail("300", "请先完成实名认证");
            if (!"2".equals(str(check, "isBindBankCard"))) throw new Fail("300", "请先绑定银行卡");
            if (!"2".equals(str(check, "isAchieve"))) throw new Fail("300", "发帖数或粉丝数未达标");
            u.addProperty("userType", "2");
            u.addProperty("isAuthenticatedUser", "2");
            return new Msg("申请成功", null);
        });
        ROUTES.put("/portal/user/thirdPartyValidation", r -> {
            JsonObject u = thirdParty(r.need("source"), r.need("openId")), data;
            if (u == null) {
                data = new JsonObject();
                data.addProperty("isFirstLogin", 2);
            } else {
                data = login(u, false);
                data.addProperty("isFirstLogin", 1);
            }
            return data;
        });
        ROUTES.put("/portal/user/thirdPartyLogin", r -> {
            String phone = r.need("loginPhoneNumber"), source = r.need("source"), openId = r.need("openId");
            useCode(phone, "2", r.need("validateCode"));
            if (thirdParty(source, openId) != null) throw new Fail("300", "该账号已绑定手机号");
            JsonObject u = user("phoneNumber", phone);
            boolean created = u == null;
            if (created) u = newUser(phone, null, null);
            if (!acc(u).has("thirdParty")) acc(u).add("thirdParty", new JsonObject());
            acc(u).getAsJsonObject("thirdParty").addProperty(source, openId);
            return login(u, created);
        });
    }

    /** The free expert application's conditions for this user ("2" = met), against db "expertRequirement". */
    private static JsonObject authentication(JsonObject u) {
        JsonObject need = db.getAsJsonObject("expertRequirement"), data = new JsonObject();
        long published = Long.parseLong(str(u, "publishTotal")), fans = Long.parseLong(str(u, "fansTotal"));
        long needPublished = need.get("needPublishTotal").getAsLong(), needFans = need.get("needFansTotal").getAsLong();
        data.addProperty("isRealNameAuth", acc(u).has("realName") ? "2" : "1");
        data.addProperty("isBindBankCard", acc(u).has("bankCard") ? "2" : "1");
        data.addProperty("publishTotal", published);
        data.addProperty("needPublishTotal", needPublished);
        data.addProperty("fansTotal", fans);
        data.addProperty("needFansTotal", needFans);
        data.addProperty("isAchieve", published >= needPublished && fans >= needFans ? "2" : "1");
        return data;
    }

    /** Codes sent and not yet used; sendSource: 1 sign up, 2 code sign-in / phone binding, 3 bank card, 4 password reset. */
    private static JsonObject codes() {
        if (!db.has("sentCodes")) db.add("sentCodes", new JsonObject());
        return db.getAsJsonObject("sentCodes");
    }

    /** Checks and spends a code sent to this phone for this purpose. */
    private static void useCode(String phone, String source, String code) {
        if (!code.equals(str(codes(), phone + "#" + source))) throw new Fail("300", "验证码错误");
        codes().remove(phone + "#" + source);
    }

    /** Starts a new session for the user: a fresh token replaces the old one. */
    private static JsonObject login(JsonObject u, boolean isNew) {
        String token = UUID.randomUUID().toString().replace("-", "");
        acc(u).addProperty("accessToken", token);
        JsonObject data = new JsonObject();
        data.addProperty("userId", str(u, "userId"));
        data.addProperty("accessToken", token);
        data.addProperty("isNewUser", isNew ? "2" : "1");
        return data;
    }

    private static JsonObject newUser(String phone, String password, String channel) {
        JsonArray users = db.getAsJsonArray("users");
        long id = 10000;
        for (JsonElement e : users) id = Math.max(id, Long.parseLong(str(e.getAsJsonObject(), "userId")));
        JsonObject u = new JsonObject(), a = new JsonObject();
        u.addProperty("userId", String.valueOf(id + 1));
        u.addProperty("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        u.addProperty("fansTotal", "0");
        u.addProperty("followTotal", "0");
        u.addProperty("publishTotal", "0");
        u.addProperty("goldBalance", "0");
        a.addProperty("phoneNumber", phone);
        if (password != null) a.addProperty("password", password);
        a.addProperty("channelCode", channel);
        u.add("account", a);
        users.add(u);
        return u;
    }

    private static JsonObject thirdParty(String source, String openId) {
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject t = acc(e.getAsJsonObject()).getAsJsonObject("thirdParty");
            if (t != null && openId.equals(str(t, source))) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private static boolean follows(JsonObject u, String listName, JsonElement target, String idKey) {
        JsonArray ids = acc(u).getAsJsonArray(listName);
        return ids != null && ids.contains(target.getAsJsonObject().get(idKey));
    }

    /** Adds the comma-separated ids to the user's follow list and counts the new fans. */
    private static void follow(JsonObject u, String listName, String ids, JsonArray targets, String idKey) {
        if (ids == null) return;
        List<JsonObject> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject t = find(targets, idKey, id.trim());
            if (t == null || t == u) throw new Fail("300", "关注对象不存在");
            found.add(t);
        }
        if (!acc(u).has(listName)) acc(u).add(listName, new JsonArray());
        for (JsonObject t : found) {
            if (follows(u, listName, t, idKey)) continue;
            acc(u).getAsJsonArray(listName).add(str(t, idKey));
            t.addProperty("fansTotal", String.valueOf(Long.parseLong(str(t, "fansTotal")) + 1));
            if (t.has("account")) u.addProperty("followTotal", String.valueOf(Long.parseLong(str(u, "followTotal")) + 1));
        }
    }
}
