/*
 * Lets page script open WebSocket connections through Java: getInstance numbers each socket from a
 * counter shared by this factory and connects it. The socket's callbacks become JavaScript calls
 * posted to the WebView, carrying the id so the page can tell sockets apart.
 */
package com.obdatec.android.utils.websockets;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.net.URI;

import org.apache.log4j.Logger;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

/**
 * 直播页面的 JS 接口，以 "WebSocketFactory" 注册到 WebView。页面用 getInstance(url) 打开一个
 * WebSocket (ws://, 文本), 用它的 send/close 发送和关闭; 连上、收到消息、断开时 WebView 执行页面的
 * onWebSocketEvent(id, type, data), type 为 "open"、"message"、"close"。
 */
public class WebSocketFactory {
    private static final Logger log = Logger.getLogger(WebSocketFactory.class);

    private WebView webView;
    /**
     * Last id handed out; because it is incremented before use, the first socket gets id 1.
     */
    private int count;

    public WebSocketFactory(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public WebSocket getInstance(String url) {
        // connect() returns without waiting, so the page learns the socket is open only later,
        // from the "open" event sent by fire.
        WebSocket socket = new WebSocket(++count, URI.create(url));
        socket.connect();
        return socket;
    }

    public class WebSocket extends WebSocketClient {
        private final int id;

        WebSocket(int id, URI uri) {
            super(uri);
            this.id = id;
        }

        @JavascriptInterface
        public int getId() {
            return id;
        }

        @JavascriptInterface
        @Override
        public void send(String text) {
            super.send(text);
        }

        @JavascriptInterface
        @Override
        public void close() {
            super.close();
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            fire("open", null);
        }

        @Override
        public void onMessage(String message) {
            fire("message", message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            fire("close", null);
        }

        @Override
        public void onError(Exception e) {
            // Errors are only logged; nothing is passed to the page for them.
            log.error(getURI() + ": " + e.getMessage());
        }

        private void fire(String type, String data) {
            // JSONObject.quote makes the text a quoted, escaped string literal and turns null into
            // "", so open and close pass an empty string; for example, message hello on socket 3
            // runs onWebSocketEvent(3,'message',"hello").
            final String js = "javascript:onWebSocketEvent(" + id + ",'" + type + "'," + JSONObject.quote(data) + ")";
            // loadUrl has to run on the WebView's thread, so the call is posted instead of being
            // made from the socket's callback thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(js);
                }
            });
        }
    }
}
