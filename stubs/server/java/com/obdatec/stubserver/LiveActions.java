/*
 * Part of the stand-in API server (see ApiServer): the live tab. App.video_url names the live page
 * (www/live/index.html), which talks through the app's WebSocketFactory bridge to the live room
 * kept here. The JDK's HTTP server does no WebSocket, so the room (Java-WebSocket's server) listens
 * on a loopback port of its own, which the page's address carries (?ws=). A connection's ukey
 * (?ukey=) names its user; the arrival of each user and every text one sends reach all who are in
 * the room.
 */
package com.obdatec.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.channels.ServerSocketChannel;
import java.nio.charset.StandardCharsets;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

class LiveActions extends WebSocketServer {

    private final ApiServer server;

    private LiveActions(ApiServer server) throws IOException {
        super(ServerSocketChannel.open().bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)));
        this.server = server;
        setDaemon(true);
        start();
    }

    static void register(ApiServer server) {
        LiveActions live;
        try {
            live = new LiveActions(server);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.register("App.video_url", req -> {
            String ws = "ws://" + URI.create(req.baseUrl).getHost() + ":" + live.getPort() + "/live";
            JsonObject data = new JsonObject();
            data.addProperty("conf_value", req.url("/live/index.html?ws=" + ApiServer.urlEncode(ws)));
            return ApiServer.reply(data);
        });
    }

    /** The arrival: the connection's user, by its ukey, is told to all. */
    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        UserActions.Account user = server.users.byUkey(param(handshake.getResourceDescriptor(), "ukey"));
        JsonObject name = new JsonObject();
        name.addProperty("username", user == null ? "游客" : user.username);
        conn.setAttachment(name);
        JsonObject login = new JsonObject();
        login.addProperty("type", "login");
        login.add("user", name);
        broadcast(ApiServer.GSON.toJson(login));
    }

    /** Each text is said to all. */
    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject say = new JsonObject();
        say.addProperty("type", "say");
        say.add("from", conn.<JsonObject>getAttachment());
        say.addProperty("content", text);
        broadcast(ApiServer.GSON.toJson(say));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        ApiServer.log.warning("live room: " + e);
    }

    @Override
    public void onStart() {
    }

    private static String param(String path, String name) {
        String query = URI.create(path).getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
