/*
 * Part of the stand-in API server (see ApiServer): the users. It keeps the users of
 * data/users.json and those made while it runs (visitors, registrations) in memory.
 */
package com.obdatec.stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class UserActions {

    /** One account: a visitor has no mobile and uid 0. */
    public static class Account {
        String mobile;
        String password;
        String ukey;
        String username;
        int rank;
        int role;
        long uid;
        long userId;
    }

    final List<Account> accounts = new CopyOnWriteArrayList<Account>();
    final AtomicLong nextUserId = new AtomicLong(1000);

    static UserActions register(ApiServer server) {
        UserActions users = new UserActions();
        for (JsonObject o : server.objects("users.json")) {
            Account a = new Account();
            a.mobile = o.get("mobile").getAsString();
            a.password = o.get("password").getAsString();
            a.username = o.get("username").getAsString();
            a.rank = o.get("rank").getAsInt();
            a.role = o.get("role").getAsInt();
            a.uid = o.get("uid").getAsLong();
            a.userId = users.nextUserId.incrementAndGet();
            a.ukey = newUkey();
            users.accounts.add(a);
        }
        server.register("App.connect", users::connect);
        return users;
    }

    static String newUkey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public Account byUkey(String ukey) {
        for (Account a : accounts) {
            if (a.ukey.equals(ukey)) {
                return a;
            }
        }
        return null;
    }

    /** The account of that ukey, or a new visitor for a new install. */
    private Object connect(ApiServer.Request req) {
        Account a = req.param("ukey") == null ? null : byUkey(req.param("ukey"));
        if (a == null) {
            a = new Account();
            a.ukey = newUkey();
            a.userId = nextUserId.incrementAndGet();
            a.username = "游客" + a.userId;
            accounts.add(a);
        }
        JsonObject data = new JsonObject();
        data.addProperty("rs", 1);
        data.add("user_info", userJson(a));
        return ApiServer.reply(data);
    }

    static JsonObject userJson(Account a) {
        JsonObject u = new JsonObject();
        if (a.mobile != null) {
            u.addProperty("mobile", a.mobile);
        }
        u.addProperty("ukey", a.ukey);
        u.addProperty("username", a.username);
        u.addProperty("rank", a.rank);
        u.addProperty("role", a.role);
        u.addProperty("uid", a.uid);
        u.addProperty("user_id", a.userId);
        return u;
    }
}
