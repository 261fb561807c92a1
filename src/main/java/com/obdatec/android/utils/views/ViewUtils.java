/*
 * Builds a WebView with JavaScript on and starts loading the url before returning it; the caller
 * still has to add it to a layout.
 */
package com.obdatec.android.utils.views;

import android.content.Context;
import android.webkit.WebView;

public class ViewUtils {

    /**
     * 创建一个加载 url 的 WebView（开启 JavaScript）
     */
    public static WebView createWebView(Context context, String url) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        return webView;
    }

}
