/*
 * Stand-in for the app's server, the paths of net/ServiceMain_Ball at https://material.portal.example: menus, banners, the article feed and search, matches and their articles, the sponsored-article credit.
 * Also the match paths of net/ServiceMain_Circle (getCompetition, getAllLeague) at https://api.content-host.example.
 * Replies are computed from the request and the in-memory state of StandInServer.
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
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import standin.StandInServer.Fail;
import standin.StandInServer.Msg;
import standin.StandInServer.Req;

final class BallApi {

    private static final int PAGE_SIZE = 10;

    static void register() {
        ROUTES.put("/portal/menu/getMenuList", r -> {
            JsonElement menus = db.getAsJsonObject("menus").get(r.need("menuType"));
            JsonArray list = new JsonArray();
            if (menus != null)
                for (JsonElement e : menus.getAsJsonArray()) {
                    JsonObject m = new JsonObject();
                    m.add("menuCode", e.getAsJsonObject().get("menuCode"));
                    m.add("menuName", e.getAsJsonObject().get("menuName"));
                    list.add(m);
                }
            return list;
        });
        ROUTES.put("/portal/banner/getBannerList", r -> {
            JsonElement banners = db.getAsJsonObject("banners").get(r.need("menuCode"));
            return banners == null ? new JsonArray() : banners;
        });
        ROUTES.put("/portal/banner/getOtherBannerList", r -> {
            JsonElement other = db.getAsJsonObject("otherBanners").get(r.need("menuCode"));
            return other == null ? new JsonObject() : other;
        });
        ROUTES.put("/portal/article/getArticlePageList", r -> {
            String code = r.need("menuCode");
            JsonObject menu = null;
            for (JsonElement ms : db.getAsJsonObject("menus").getAsJsonArray("1"))
                if (code.equals(str(ms.getAsJsonObject(), "menuCode"))) menu = ms.getAsJsonObject();
            if ("MJC00001".equals(code)) menu = new JsonObject();
            if (menu == null) throw new Fail("300", "栏目不存在");
            // the followed-authors menu is for a signed-in user only
            JsonObject me = "2".equals(str(menu, "needLogin")) ? me(r) : viewer(r);
            String sp = str(menu, "articleSp");
            JsonArray follows = me == null ? null : acc(me).getAsJsonArray("followUserIds");
            Predicate<JsonObject> in = "MJC00001".equals(code) ? a -> "2".equals(str(a, "isPromotion"))
                    : "2".equals(str(menu, "needLogin")) ? a -> follows != null && follows.contains(a.get("authorId"))
                    : a -> sp == null || sp.equals(str(a, "articleSp"));
            JsonObject data = listing(r, me, in, "articleList");
            JsonArray top = new JsonArray();
            if (Integer.parseInt(r.need("page")) <= 1)
                for (JsonObject a : articles(me, in.and(a -> "2".equals(str(a, "isTop"))), null)) top.add(a);
            data.add("menuTopList", top);
            // the sponsored articles go with the first page; the app puts one after every advertInterval articles
            JsonArray ads = new JsonArray();
            if (Integer.parseInt(r.need("page")) <= 1)
                for (JsonElement e : db.getAsJsonArray("adverts")) {
                    JsonObject ad = e.getAsJsonObject().deepCopy();
                    ad.remove("advertGold");
                    ads.add(ad);
                }
            data.add("advertList", ads);
            data.addProperty("advertInterval", 5);
            return data;
        });
        ROUTES.put("/portal/article/searchArticlePageList", r -> {
            String title = r.need("title");
            return listing(r, viewer(r), a -> str(a, "title").contains(title), "searchArticleList");
        });
        ROUTES.put("/portal/article/getCompetitionArticlePageList", r -> {
            String matchId = r.need("matchId");
            return listing(r, viewer(r), a -> a.has("competitionIds") && a.getAsJsonArray("competitionIds").contains(new JsonPrimitive(matchId)), "articleList");
        });
        ROUTES.put("/portal/common/advertCentre", r -> {
            JsonObject u = me(r);
            JsonObject ad = null;
            for (JsonElement e : db.getAsJsonArray("adverts"))
                if (r.need("advertId").equals(str(e.getAsJsonObject(), "advertId"))) ad = e.getAsJsonObject();
            if (ad == null) throw new Fail("300", "广告不存在");
            if (!acc(u).has("advertIds")) acc(u).add("advertIds", new JsonArray());
            if (acc(u).getAsJsonArray("advertIds").contains(ad.get("advertId"))) return new Msg("已领取过该广告金币", null);
            acc(u).getAsJsonArray("advertIds").add(ad.get("advertId"));
            ActionApi.add(u, "goldBalance", Long.parseLong(str(ad, "advertGold")));
            return new Msg("获得" + str(ad, "advertGold") + "金币", str(ad, "advertGold"));
        });
        ROUTES.put("/portal/competition/getCompetition", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : matches()) {
                if ((r.opt("circleId") == null || r.opt("circleId").equals(str(m, "circleId")))
                        && (r.opt("playingDate") == null || r.opt("playingDate").equals(str(m, "playingDate")))
                        && (r.opt("league") == null || Arrays.asList(r.opt("league").split(",")).contains(str(m, "league"))))
                    found.add(m);
            }
            return page(found, Integer.parseInt(r.need("page")));
        });
        ROUTES.put("/portal/competition/getAllLeague", r -> {
            JsonArray leagues = new JsonArray();
            for (JsonObject m : matches()) {
                if ((r.opt("circleId") == null || r.opt("circleId").equals(str(m, "circleId"))) && !leagues.contains(m.get("league")))
                    leagues.add(m.get("league"));
            }
            return leagues;
        });
        ROUTES.put("/portal/competition/getCompetitionDetail", r -> {
            for (JsonObject m : matches())
                if (r.need("competitionId").equals(str(m, "competitionId"))) return m;
            throw new StandInServer.Fail("500", "赛事不存在");
        });
    }

    /**
     * A page of the articles that pass the filter, newest first, under the list key: page 1 starts a
     * listing at the current time; later pages keep the listing's refreshTime, so newer articles don't shift pages.
     */
    static JsonObject listing(Req r, JsonObject me, Predicate<JsonObject> in, String key) {
        int page = Integer.parseInt(r.need("page"));
        String refreshTime = page <= 1 || r.opt("refreshTime") == null
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) : r.opt("refreshTime");
        JsonObject data = new JsonObject();
        data.add(key, page(articles(me, in, refreshTime), page));
        data.addProperty("refreshTime", refreshTime);
        return data;
    }

    /**
     * The articles that pass the filter (and were posted by refreshTime, when given), newest first, as a list
     * shows them: the author as the viewer sees it, the linked matches, and a paid one locked ("1") unless the
     * viewer wrote or bought it.
     */
    static List<JsonObject> articles(JsonObject me, Predicate<JsonObject> in, String refreshTime) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject(), author = user("userId", str(a, "authorId"));
            if (author == null || !in.test(a) || refreshTime != null && str(a, "createTime").compareTo(refreshTime) > 0)
                continue;
            JsonObject item = a.deepCopy();
            item.remove("authorId");
            item.add("author", view(author, me));
            JsonArray ids = (JsonArray) item.remove("competitionIds"), comps = new JsonArray();
            for (JsonObject m : matches())
                if (ids != null && ids.contains(m.get("competitionId"))) comps.add(m);
            item.add("competitions", comps);
            if (comps.size() > 0) item.add("competition", comps.get(0));
            boolean open = me != null && (me == author || ArticleApi.paid(me, str(a, "articleId")));
            item.addProperty("lockState", "2".equals(str(a, "isCharge")) && !open ? "1" : "0");
            list.add(item);
        }
        list.sort((x, y) -> str(y, "createTime").compareTo(str(x, "createTime")));
        return list;
    }

    /** The seeded matches as the app sees them: playingDate is today plus the entry's dayFromToday. */
    static List<JsonObject> matches() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("matches")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, m.remove("dayFromToday").getAsInt());
            m.addProperty("playingDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()));
            list.add(m);
        }
        return list;
    }

    /** Page (from 1) of a list, PAGE_SIZE a page. */
    static JsonArray page(List<JsonObject> all, int page) {
        JsonArray list = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * PAGE_SIZE; i < Math.min(all.size(), Math.max(page, 1) * PAGE_SIZE); i++)
            list.add(all.get(i));
        return list;
    }
}
