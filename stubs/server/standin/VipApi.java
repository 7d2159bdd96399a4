/*
 * Stand-in for the app's server, the paths of net/ServiceMain_Vip at https://material.sample.example: expert rankings and lists, user profiles and their articles and follows.
 * Also the follow and fans lists of net/ServiceSet at https://portal-api.example (getFollowUserList, getFollowAuthorUserList).
 * Replies are computed from the request and the in-memory state of StandInServer: the users, who follows whom
 * (account.followUserIds, changed by ActionApi's goFollow) and the articles.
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

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer.Fail;
import standin.StandInServer.Req;

final class VipApi {

    private static final int PAGE_SIZE = 10;

    static void register() {
        // experts by fans, most first
        ROUTES.put("/portal/user/getFollowRanking", r -> {
            JsonObject me = viewer(r);
            List<JsonObject> experts = new ArrayList<>();
            for (JsonElement e : db.getAsJsonArray("users"))
                if ("2".equals(str(e.getAsJsonObject(), "isMasterUser"))) experts.add(view(e.getAsJsonObject(), me));
            experts.sort((x, y) -> Long.compare(count(y, "fansTotal"), count(x, "fansTotal")));
            return page(experts, r);
        });
        // tabType -1: the experts the viewer doesn't follow yet; 1 single, 2 bunch; searchContent: in the name
        ROUTES.put("/portal/user/getMoreExpertList", r -> {
            JsonObject me = viewer(r);
            String tab = r.opt("tabType"), search = r.opt("searchContent");
            List<JsonObject> experts = new ArrayList<>();
            for (JsonElement e : db.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject(), v = view(u, me);
                if (!"2".equals(str(u, "isMasterUser")) || u == me) continue;
                if ("-1".equals(tab) && "2".equals(str(v, "isFollow"))) continue;
                if ("1".equals(tab) && "bunch".equals(str(acc(u), "expertPlay"))) continue;
                if ("2".equals(tab) && !"bunch".equals(str(acc(u), "expertPlay"))) continue;
                if (search != null && !str(u, "nickName").contains(search)) continue;
                experts.add(v);
            }
            return page(experts, r);
        });
        ROUTES.put("/portal/user/getPortalUserInfo", r -> {
            JsonObject u = known(r.need("hisUserId"));
            JsonObject v = view(u, viewer(r));
            JsonArray circles = acc(u).getAsJsonArray("followCircleIds");
            v.addProperty("circleTotal", String.valueOf(circles == null ? 0 : circles.size()));
            return v;
        });
        // a user's articles, newest first; the request names only the author (userId), no viewer
        ROUTES.put("/portal/article/getArticleList", r -> {
            JsonObject author = known(r.need("userId"));
            List<JsonObject> articles = new ArrayList<>();
            for (JsonElement e : db.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (!str(author, "userId").equals(str(a, "authorId"))) continue;
                JsonObject item = a.deepCopy();
                item.remove("authorId");
                item.add("author", view(author, null));
                articles.add(item);
            }
            articles.sort((x, y) -> str(y, "createTime").compareTo(str(x, "createTime")));
            return page(articles, r);
        });
        ROUTES.put("/portal/user/getFollowList", r -> {
            JsonObject me = me(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : follows(me, "1")) list.add(view(u, me));
            return page(list, r);
        });
        ROUTES.put("/portal/user/getFollowUserList", r -> {
            JsonObject me = me(r);
            return followPage(me, me, r);
        });
        ROUTES.put("/portal/user/getFollowAuthorUserList", r ->
                followPage(known(r.need("authorUserId")), viewer(r), r));
    }

    /** interfaceType 1: the users u follows, latest first; 2: u's fans; as the viewer sees them. */
    private static JsonArray followPage(JsonObject u, JsonObject viewer, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : follows(u, r.need("interfaceType"))) list.add(view(o, viewer));
        return page(list, r);
    }

    private static List<JsonObject> follows(JsonObject u, String type) {
        List<JsonObject> list = new ArrayList<>();
        if ("1".equals(type)) {
            JsonArray ids = acc(u).getAsJsonArray("followUserIds");
            for (int i = ids == null ? -1 : ids.size() - 1; i >= 0; i--) {
                JsonObject o = user("userId", ids.get(i).getAsString());
                if (o != null) list.add(o);
            }
        } else if ("2".equals(type)) {
            for (JsonElement e : db.getAsJsonArray("users")) {
                JsonArray ids = acc(e.getAsJsonObject()).getAsJsonArray("followUserIds");
                if (ids != null && ids.contains(u.get("userId"))) list.add(e.getAsJsonObject());
            }
        } else {
            throw new Fail("400", "列表类型不正确");
        }
        return list;
    }

    private static JsonObject known(String userId) {
        JsonObject u = user("userId", userId);
        if (u == null) throw new Fail("300", "用户不存在");
        return u;
    }

    /** The request's page (from 1) of the list; past the end, an empty page. */
    private static JsonArray page(List<JsonObject> all, Req r) {
        int page = Math.max(1, Integer.parseInt(r.need("page")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) out.add(all.get(i));
        return out;
    }

    private static long count(JsonObject o, String field) {
        return str(o, field) == null ? 0 : Long.parseLong(str(o, field));
    }
}
