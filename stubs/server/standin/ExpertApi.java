/*
 * Stand-in for the app's server, expert paths: the paths net/ServiceMain_Expert posts to at
 * https://material.portal.example (the experts' article square, the followed and recommended experts, the
 * expert banners). Replies are computed from the request and the in-memory state of StandInServer.
 */
package standin;

import static standin.StandInServer.ROUTES;
import static standin.StandInServer.acc;
import static standin.StandInServer.db;
import static standin.StandInServer.str;
import static standin.StandInServer.user;
import static standin.StandInServer.view;
import static standin.StandInServer.viewer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class ExpertApi {

    private static final int PAGE_SIZE = 10;

    static void register() {
        ROUTES.put("/portal/article/getPlazaArticlePageList", r -> {
            JsonObject me = viewer(r);
            int page = Integer.parseInt(r.need("page"));
            // page 1 starts a new listing at the current time; later pages keep the listing's time, so
            // articles posted meanwhile don't shift the pages
            String refreshTime = page <= 1 || r.opt("refreshTime") == null
                    ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) : r.opt("refreshTime");
            List<JsonObject> square = BallApi.articles(me, a -> "2".equals(str(user("userId", str(a, "authorId")), "isMasterUser")), refreshTime);
            for (JsonObject item : square)
                if (!"2".equals(str(item, "isCharge"))) item.remove("chargeAmount"); // the square shows no amount as 免费
            JsonArray list = new JsonArray();
            for (int i = (Math.max(page, 1) - 1) * PAGE_SIZE; i < Math.min(square.size(), Math.max(page, 1) * PAGE_SIZE); i++)
                list.add(square.get(i));
            JsonObject data = new JsonObject();
            data.add("articleList", list);
            data.addProperty("advertInterval", 0);
            data.addProperty("refreshTime", refreshTime);
            return data;
        });
        ROUTES.put("/portal/user/getFollowExpertList", r -> {
            JsonObject me = viewer(r), data = new JsonObject();
            JsonArray mine = new JsonArray(), single = new JsonArray(), bunch = new JsonArray(), recommend = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject(), v = view(u, me);
                if (!"2".equals(str(u, "isMasterUser")) || u == me) continue;
                if ("2".equals(str(v, "isFollow"))) mine.add(v);
                else recommend.add(v);
                ("bunch".equals(str(acc(u), "expertPlay")) ? bunch : single).add(v);
            }
            data.add("myFollowExperts", mine);
            data.add("singleExperts", single);
            data.add("bunchExperts", bunch);
            data.add("recommendExperts", recommend);
            return data;
        });
        ROUTES.put("/portal/banner/getExpertBannerList", r -> {
            JsonElement banners = db.getAsJsonObject("banners").get(r.need("sectionCode"));
            return banners == null ? new JsonArray() : banners;
        });
    }
}
