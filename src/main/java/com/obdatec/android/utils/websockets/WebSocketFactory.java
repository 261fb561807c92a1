package com.obdatec.android.utils.websockets;

import android.net.Uri;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Random;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * 直播页面的 JS 接口，以 "WebSocketFactory" 注册到 WebView。页面用 getInstance(url) 打开一个
 * WebSocket (ws://, 文本帧), 用它的 send/close 发送和关闭; 连上、收到消息、断开时 WebView 执行页面的
 * onWebSocketEvent(id, type, data), type 为 "open"、"message"、"close"。
 */
public class WebSocketFactory {
    private static final Logger log = Logger.getLogger(WebSocketFactory.class);

    private WebView webView;
    private final Random random = new Random();
    private int count;

    public WebSocketFactory(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public WebSocket getInstance(String url) {
        WebSocket socket = new WebSocket(++count, Uri.parse(url));
        new Thread(socket).start();
        return socket;
    }

    public class WebSocket implements Runnable {
        private final int id;
        private final Uri uri;
        private Socket socket;
        private volatile OutputStream out;

        WebSocket(int id, Uri uri) {
            this.id = id;
            this.uri = uri;
        }

        @JavascriptInterface
        public int getId() {
            return id;
        }

        /** Sends one text frame, masked as a client's must be. */
        @JavascriptInterface
        public void send(String text) throws IOException {
            byte[] data = text.getBytes("UTF-8");
            byte[] mask = new byte[4];
            random.nextBytes(mask);
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x81);
            if (data.length < 126) {
                frame.write(0x80 | data.length);
            } else {
                frame.write(0x80 | 126);
                frame.write(data.length >> 8);
                frame.write(data.length);
            }
            frame.write(mask, 0, 4);
            for (int i = 0; i < data.length; i++) {
                frame.write(data[i] ^ mask[i % 4]);
            }
            synchronized (this) {
                out.write(frame.toByteArray());
            }
        }

        @JavascriptInterface
        public void close() throws IOException {
            socket.close();
        }

        /** Connects, then hands each text frame to the page until the connection ends. */
        @SuppressWarnings("deprecation")
        @Override
        public void run() {
            try (Socket s = new Socket(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort())) {
                socket = s;
                byte[] key = new byte[16];
                random.nextBytes(key);
                String query = uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery();
                s.getOutputStream().write(("GET " + uri.getEncodedPath() + query + " HTTP/1.1\r\n"
                        + "Host: " + uri.getEncodedAuthority() + "\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Key: " + Base64.encodeToString(key, Base64.NO_WRAP) + "\r\n"
                        + "Sec-WebSocket-Version: 13\r\n\r\n").getBytes("UTF-8"));
                DataInputStream in = new DataInputStream(s.getInputStream());
                String status = in.readLine();
                while (!in.readLine().isEmpty()) {
                    // the response's headers
                }
                if (!status.contains(" 101 ")) {
                    throw new IOException(status);
                }
                out = s.getOutputStream();
                fire("open", null);
                // text frames (opcode 1) until a close frame or the end of the stream
                while ((in.read() & 0x0f) == 1) {
                    int len = in.read() & 0x7f;
                    if (len == 126) {
                        len = in.readUnsignedShort();
                    } else if (len == 127) {
                        len = (int) in.readLong();
                    }
                    byte[] data = new byte[len];
                    in.readFully(data);
                    fire("message", new String(data, "UTF-8"));
                }
            } catch (IOException e) {
                log.error(uri + ": " + e.getMessage());
            }
            fire("close", null);
        }

        private void fire(String type, String data) {
            final String js = "javascript:onWebSocketEvent(" + id + ",'" + type + "'," + JSONObject.quote(data) + ")";
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(js);
                }
            });
        }
    }
}
