/*
 * Part of the stand-in API server (see ApiServer): the app's start and the home page.
 */
package com.obdatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class AppActions {

    /** Rows per page of the paged lists. */
    static final int PAGE_SIZE = 6;
    /** How many of the most read articles News.populars lists. */
    static final int POPULAR_COUNT = 10;

    static void register(ApiServer server) {
        server.register("App.api_host", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("val", req.baseUrl + "/mapi/index.php?service=");
            return ApiServer.reply(data);
        });
        server.register("Default.banners", req -> {
            JsonArray urls = new JsonArray();
            for (JsonElement path : server.data("banners.json").getAsJsonArray()) {
                urls.add(req.url(path.getAsString()));
            }
            return ApiServer.reply(urls);
        });
        server.register("News.populars", req -> {
            List<JsonObject> articles = server.objects("articles.json");
            articles.sort(Comparator.comparingInt((JsonObject a) -> a.get("views").getAsInt()).reversed());
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject a : articles.subList(0, Math.min(POPULAR_COUNT, articles.size()))) {
                JsonObject o = new JsonObject();
                for (String k : new String[] {"id", "title", "createtime"}) {
                    o.add(k, a.get(k));
                }
                o.addProperty("thumbnail", req.url(a.get("thumbnail").getAsString()));
                o.add("author", teacher(server, a.get("tid").getAsInt()).get("nickname"));
                out.add(o);
            }
            return ApiServer.reply(out);
        });
        server.register("Teacher.rank_list", req -> {
            List<JsonObject> teachers = server.objects("teachers.json");
            teachers.sort(Comparator.comparingInt(t -> t.get("rank").getAsInt()));
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject t : ApiServer.page(teachers, req.intParam("from", 1), PAGE_SIZE)) {
                out.add(teacherJson(req, t));
            }
            return ApiServer.reply(ApiServer.list(out));
        });
    }

    static JsonObject teacher(ApiServer server, int uid) {
        for (JsonObject t : server.objects("teachers.json")) {
            if (t.get("uid").getAsInt() == uid) {
                return t;
            }
        }
        return null;
    }

    static JsonObject teacherJson(ApiServer.Request req, JsonObject t) {
        JsonObject o = new JsonObject();
        o.add("uid", t.get("uid"));
        o.add("nickname", t.get("nickname"));
        o.addProperty("avatar", req.url(t.get("avatar").getAsString()));
        o.add("sign", t.get("sign"));
        return o;
    }
}
