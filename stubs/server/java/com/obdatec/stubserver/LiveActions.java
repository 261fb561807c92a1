/*
 * Part of the stand-in API server (see ApiServer): the live tab. App.video_url names the live page
 * (www/live/index.html), which talks through the app's WebSocketFactory bridge to the live room
 * kept here. The JDK's HTTP server does no WebSocket, so the room listens on a loopback port of its
 * own, which the page's address carries (?ws=). A connection's ukey (?ukey=) names its user; the
 * arrival of each user and every text one sends reach all who are in the room.
 */
package com.obdatec.stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class LiveActions {

    /** The name RFC 6455 joins to the client's key to prove the handshake. */
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ApiServer server;
    private final ServerSocket room;
    /** The open connections' output streams. */
    private final List<OutputStream> members = new CopyOnWriteArrayList<OutputStream>();

    private LiveActions(ApiServer server) throws IOException {
        this.server = server;
        room = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket s = room.accept();
                    new Thread(() -> serve(s)).start();
                } catch (IOException e) {
                    ApiServer.log.warning("live room: " + e);
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    static void register(ApiServer server) {
        LiveActions live;
        try {
            live = new LiveActions(server);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.register("App.video_url", req -> {
            String ws = "ws://" + URI.create(req.baseUrl).getHost() + ":" + live.room.getLocalPort() + "/live";
            JsonObject data = new JsonObject();
            data.addProperty("conf_value", req.url("/live/index.html?ws=" + ApiServer.urlEncode(ws)));
            return ApiServer.reply(data);
        });
    }

    /** One connection: the handshake, the arrival, then each text frame said to all. */
    @SuppressWarnings("deprecation")
    private void serve(Socket socket) {
        OutputStream out = null;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            String query = URI.create(in.readLine().split(" ")[1]).getRawQuery();
            String key = null;
            for (String h; !(h = in.readLine()).isEmpty(); ) {
                if (h.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = h.substring(h.indexOf(':') + 1).trim();
                }
            }
            String accept = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-1").digest((key + WS_GUID).getBytes(StandardCharsets.UTF_8)));
            out = s.getOutputStream();
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            UserActions.Account user = server.users.byUkey(param(query, "ukey"));
            JsonObject name = new JsonObject();
            name.addProperty("username", user == null ? "游客" : user.username);
            members.add(out);

            JsonObject login = new JsonObject();
            login.addProperty("type", "login");
            login.add("user", name);
            sendAll(login);
            for (String text; (text = readText(in)) != null; ) {
                JsonObject say = new JsonObject();
                say.addProperty("type", "say");
                say.add("from", name);
                say.addProperty("content", text);
                sendAll(say);
            }
        } catch (Exception e) {
            ApiServer.log.warning("live room: " + e);
        } finally {
            members.remove(out);
        }
    }

    private static String param(String query, String name) throws IOException {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "utf-8");
            }
        }
        return null;
    }

    /** The next text frame (a client's frames are masked), or null when the client closes. */
    private static String readText(DataInputStream in) throws IOException {
        int first = in.read();
        if (first < 0 || (first & 0x0f) == 8) {
            return null;
        }
        int len = in.read() & 0x7f;
        if (len == 126) {
            len = in.readUnsignedShort();
        } else if (len == 127) {
            len = (int) in.readLong();
        }
        byte[] mask = new byte[4];
        in.readFully(mask);
        byte[] data = new byte[len];
        in.readFully(data);
        for (int i = 0; i < len; i++) {
            data[i] ^= mask[i % 4];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private void sendAll(JsonObject message) {
        byte[] data = ApiServer.GSON.toJson(message).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x81);
        if (data.length < 126) {
            frame.write(data.length);
        } else {
            frame.write(126);
            frame.write(data.length >> 8);
            frame.write(data.length);
        }
        frame.write(data, 0, data.length);
        for (OutputStream out : members) {
            try {
                synchronized (out) {
                    out.write(frame.toByteArray());
                }
            } catch (IOException e) {
                members.remove(out);
            }
        }
    }
}
