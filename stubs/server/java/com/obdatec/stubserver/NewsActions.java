/*
 * Part of the stand-in API server (see ApiServer): the news tab. Teachers' articles from
 * articles.json and teachers.json; categories and news from news.json; the live feed from
 * live.json. Lists run newest first.
 */
package com.obdatec.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class NewsActions {

    static void register(ApiServer server) {
        // all teachers' articles, paged by page number
        server.register("Teacher.mkts", req -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject a : HomeActions.page(HomeActions.newestFirst(server.objects("articles.json")), req)) {
                out.add(HomeActions.articleRow(server, req, a));
            }
            return ApiServer.reply(ApiServer.list(out));
        });
        server.register("News.classes", req -> {
            JsonObject data = new JsonObject();
            data.add("clist", server.data("news.json").getAsJsonObject().get("classes"));
            return ApiServer.reply(data);
        });
        // one category's news older than `from` (the newstime of the last one shown); an unknown
        // category is an error
        server.register("News.news_list", req -> {
            String cls = req.param("cls", "");
            boolean known = false;
            for (JsonObject c : objects(server, "classes")) {
                known |= c.get("cid").getAsString().equals(cls);
            }
            if (!known) {
                return null;
            }
            long from = Long.parseLong(req.param("from", String.valueOf(Long.MAX_VALUE)));
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject n : news(server)) {
                if (n.get("cls").getAsString().equals(cls) && n.get("newstime").getAsLong() < from) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[] {"nid", "title", "cls", "newstime"}) {
                        o.add(k, n.get(k));
                    }
                    o.addProperty("thumbnail", req.url(n.get("thumbnail").getAsString()));
                    out.add(o);
                }
            }
            return ApiServer.reply(ApiServer.page(out, 1, AppActions.PAGE_SIZE));
        });
        server.register("News.content", req -> {
            for (JsonObject n : news(server)) {
                if (n.get("nid").getAsString().equals(req.param("id"))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("content", ApiServer.urlEncode(n.get("content").getAsString()));
                    return ApiServer.reply(data);
                }
            }
            return null;
        });
        // the news whose titles hold kw
        server.register("News.search", req -> {
            String kw = req.param("kw", "");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject n : news(server)) {
                if (!kw.isEmpty() && n.get("title").getAsString().contains(kw)) {
                    JsonObject o = new JsonObject();
                    o.add("title", n.get("title"));
                    o.add("nid", n.get("nid"));
                    o.add("updatetime", n.get("newstime"));
                    out.add(o);
                }
            }
            return ApiServer.reply(out);
        });
        // the page after the item `from` names (the nid of the last one shown); an unknown nid is
        // an error
        server.register("Stock.live", req -> {
            List<JsonObject> live = server.objects("live.json");
            live.sort(Comparator.comparingLong((JsonObject l) -> l.get("publishtime").getAsLong()).reversed());
            int start = 0;
            if (!req.param("from", "").isEmpty()) {
                while (start < live.size() && !live.get(start).get("nid").getAsString().equals(req.param("from"))) {
                    start++;
                }
                if (start++ == live.size()) {
                    return null;
                }
            }
            JsonObject list = new JsonObject();
            list.add("liveList", ApiServer.GSON.toJsonTree(ApiServer.page(live.subList(start, live.size()), 1, AppActions.PAGE_SIZE)));
            JsonObject data = new JsonObject();
            data.add("data", list);
            return ApiServer.reply(data);
        });
    }

    private static List<JsonObject> objects(ApiServer server, String key) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        server.data("news.json").getAsJsonObject().get(key).getAsJsonArray().forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    /** All news, newest first. */
    private static List<JsonObject> news(ApiServer server) {
        List<JsonObject> news = objects(server, "news");
        news.sort(Comparator.comparingLong((JsonObject n) -> n.get("newstime").getAsLong()).reversed());
        return news;
    }
}
