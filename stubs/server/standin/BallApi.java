/*
 * Stand-in for the app's server, the paths of net/ServiceMain_Ball at https://material.portal.example: menus, banners, the article feed and search, matches and their articles, the sponsored-article credit.
 * Also the match paths of net/ServiceMain_Circle (getCompetition, getAllLeague) at https://api.content-host.example.
 * Replies are computed from the request and the in-memory state of StandInServer.
 */
package standin;

import static standin.StandInServer.ROUTES;
import static standin.StandInServer.db;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

final class BallApi {

    private static final int PAGE_SIZE = 10;

    static void register() {
        ROUTES.put("/portal/competition/getCompetition", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : matches()) {
                if ((r.opt("circleId") == null || r.opt("circleId").equals(str(m, "circleId")))
                        && (r.opt("playingDate") == null || r.opt("playingDate").equals(str(m, "playingDate")))
                        && (r.opt("league") == null || r.opt("league").equals(str(m, "league"))))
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
