package com.obdatec.android.utils.websockets;

import android.webkit.WebView;

/**
 * 直播页面的 JS 接口，以 "WebSocketFactory" 注册到 WebView。
 */
public class WebSocketFactory {
    private WebView webView;

    public WebSocketFactory(WebView webView) {
        this.webView = webView;
    }

}
