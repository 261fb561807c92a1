/*
 * Part of the stand-in API server (see ApiServer): the users. It keeps the users of
 * data/users.json and those made while it runs (visitors, registrations) in memory, with the SMS
 * codes it issued (the SMS itself is a line in its log) and the mobiles whose code was checked.
 */
package com.obdatec.stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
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
    /** The uid a registration gets: one past the highest uid. */
    final AtomicLong nextUid = new AtomicLong();
    /** The last code sent to each mobile. */
    final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    /** The mobiles whose code passed, which may register. */
    final Set<String> verifiedMobiles = ConcurrentHashMap.newKeySet();
    final Random random = new Random();

    /** The password rule of User.register, named by its info text. */
    static final String PASSWORD_RULE = "密码为6位字母和数字";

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
            users.nextUid.set(Math.max(users.nextUid.get(), a.uid + 1));
        }
        server.register("App.connect", users::connect);
        server.register("User.mob_exists", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("rs", users.byMobile(req.param("mob")) != null);
            return ApiServer.reply(data);
        });
        server.register("User.verify_reg_mob", users::sendCode);
        server.register("User.verify_reg_code", users::checkCode);
        server.register("User.register", users::registerUser);
        server.register("User.login", users::login);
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

    public Account byMobile(String mobile) {
        for (Account a : accounts) {
            if (a.mobile != null && a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    /** The code last sent by SMS to that mobile, or null. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Sends a new 6-digit code to a mobile not yet registered. */
    private Object sendCode(ApiServer.Request req) {
        String mobile = req.param("mob", "");
        if (!mobile.matches("\\d{11}")) {
            return ApiServer.reply(result(0, "手机号格式不正确"));
        }
        if (byMobile(mobile) != null) {
            return ApiServer.reply(result(0, "手机号已被注册"));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        ApiServer.log.info("SMS to " + mobile + ": 验证码 " + code);
        return ApiServer.reply(result(1, "success"));
    }

    /** Checks the code last sent to that mobile; a passed code is used up. */
    private Object checkCode(ApiServer.Request req) {
        String mobile = req.param("mob", "");
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(req.param("code"))) {
            return ApiServer.reply(result(0, "验证码错误"));
        }
        smsCodes.remove(mobile);
        verifiedMobiles.add(mobile);
        return ApiServer.reply(result(1, "success"));
    }

    /** Registers a mobile whose code passed, with a password of 6 letters and digits. */
    private Object registerUser(ApiServer.Request req) {
        String mobile = req.param("mob", "");
        String password = req.param("pwd", "");
        JsonObject data;
        String nickname = "";
        if (byMobile(mobile) != null) {
            data = result(0, "手机号已被注册");
        } else if (!verifiedMobiles.contains(mobile)) {
            data = result(0, "手机号未验证");
        } else if (!password.matches("[A-Za-z0-9]{6}")) {
            data = result(0, PASSWORD_RULE);
        } else {
            Account a = new Account();
            a.mobile = mobile;
            a.password = password;
            a.username = "用户" + mobile.substring(mobile.length() - 4);
            a.uid = nextUid.getAndIncrement();
            a.userId = nextUserId.incrementAndGet();
            a.ukey = newUkey();
            accounts.add(a);
            verifiedMobiles.remove(mobile);
            data = result(1, "true");
            nickname = a.username;
        }
        data.addProperty("nickname", nickname);
        return ApiServer.reply(data);
    }

    /** The user of that mobile and password, with its ukey. */
    private Object login(ApiServer.Request req) {
        Account a = byMobile(req.param("mob"));
        if (a == null || !a.password.equals(req.param("pwd"))) {
            return ApiServer.reply(result(0, "手机号或密码错误"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("rs", 1);
        data.add("user_data", userJson(a));
        return ApiServer.reply(data);
    }

    /** {rs, info}, the data of the replies of the registration steps. */
    private static JsonObject result(int rs, String info) {
        JsonObject data = new JsonObject();
        data.addProperty("rs", rs);
        data.addProperty("info", info);
        return data;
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
