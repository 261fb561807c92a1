/*
 * Part of the stand-in API server (see ApiServer): the home page's lists and articles, i.e. the
 * stock school (data/school.json), the teachers (teachers.json), their articles (articles.json)
 * and their operation suggestions (opts.json). Lists are newest first and paged by `from`;
 * article bodies go out URL-encoded, as the screens decode them; an unknown id answers 404.
 */
package com.obdatec.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HomeActions {

    public static void register(ApiServer server) {
        server.register("StockSchool.get_list", req -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject s : page(newestFirst(server.objects("school.json")), req)) {
                JsonObject o = new JsonObject();
                for (String k : new String[] {"id", "title", "createtime"}) {
                    o.add(k, s.get(k));
                }
                o.addProperty("thumbnail", req.url(s.get("thumbnail").getAsString()));
                out.add(o);
            }
            return ApiServer.reply(ApiServer.list(out));
        });
        server.register("StockSchool.content", req -> {
            JsonObject s = byId(server.objects("school.json"), req);
            if (s == null) {
                return null;
            }
            JsonObject model = new JsonObject();
            model.addProperty("content", ApiServer.urlEncode(s.get("content").getAsString()));
            JsonObject data = new JsonObject();
            data.add("model", model);
            return ApiServer.reply(data);
        });
        server.register("Teacher.get_list", req -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject t : page(server.objects("teachers.json"), req)) {
                out.add(AppActions.teacherJson(req, t));
            }
            return ApiServer.reply(ApiServer.list(out));
        });
        server.register("Teacher.market_comments", req -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject a : page(newestFirst(byTeacher(server.objects("articles.json"), req)), req)) {
                out.add(articleRow(server, req, a));
            }
            return ApiServer.reply(ApiServer.list(out));
        });
        server.register("Teacher.opts", req -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject op : page(newestFirst(byTeacher(server.objects("opts.json"), req)), req)) {
                JsonObject t = AppActions.teacher(server, op.get("tid").getAsInt());
                JsonObject o = new JsonObject();
                for (String k : new String[] {"id", "title", "createtime"}) {
                    o.add(k, op.get(k));
                }
                o.addProperty("avatar", req.url(t.get("avatar").getAsString()));
                o.add("nickname", t.get("nickname"));
                out.add(o);
            }
            return ApiServer.reply(out);
        });
        server.register("Teacher.comment_content", req -> {
            JsonObject a = byId(server.objects("articles.json"), req);
            if (a == null) {
                return null;
            }
            JsonObject data = new JsonObject();
            data.addProperty("comment", ApiServer.urlEncode(a.get("content").getAsString()));
            data.addProperty("avatar", req.url(AppActions.teacher(server, a.get("tid").getAsInt()).get("avatar").getAsString()));
            return ApiServer.reply(data);
        });
        server.register("Teacher.opt_content", req -> {
            JsonObject op = byId(server.objects("opts.json"), req);
            if (op == null) {
                return null;
            }
            JsonObject opt = new JsonObject();
            opt.addProperty("content", ApiServer.urlEncode(op.get("content").getAsString()));
            JsonObject data = new JsonObject();
            data.add("opt", opt);
            return ApiServer.reply(data);
        });
    }

    /** An article as the teachers' article lists show it: id, title, time, author and avatar. */
    static JsonObject articleRow(ApiServer server, ApiServer.Request req, JsonObject a) {
        JsonObject t = AppActions.teacher(server, a.get("tid").getAsInt());
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "title", "createtime"}) {
            o.add(k, a.get(k));
        }
        o.add("author", t.get("nickname"));
        o.addProperty("avatar", req.url(t.get("avatar").getAsString()));
        return o;
    }

    static List<JsonObject> page(List<JsonObject> all, ApiServer.Request req) {
        return ApiServer.page(all, req.intParam("from", 1), AppActions.PAGE_SIZE);
    }

    static List<JsonObject> newestFirst(List<JsonObject> items) {
        items.sort(Comparator.comparing((JsonObject o) -> o.get("createtime").getAsString()).reversed());
        return items;
    }

    /** The items of the teacher the request's `tid` names; none for a teacher the data lacks. */
    static List<JsonObject> byTeacher(List<JsonObject> items, ApiServer.Request req) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : items) {
            if (o.get("tid").getAsString().equals(req.param("tid"))) {
                out.add(o);
            }
        }
        return out;
    }

    static JsonObject byId(List<JsonObject> items, ApiServer.Request req) {
        for (JsonObject o : items) {
            if (o.get("id").getAsString().equals(req.param("id"))) {
                return o;
            }
        }
        return null;
    }
}
