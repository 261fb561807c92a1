/*
 * Shows one stock-school article. onCreate reads the article's id, title and creation time from
 * the intent extras, sets the header and wires the back image, then starts todaycontent.
 * todaycontent fetches the body for that id. When the request ends, it wraps the four values in a
 * NewsContentItem and exposes it to JavaScript as "data_item". It then loads a bundled HTML page
 * into a new WebView placed inside the stockscoll ScrollView, so the page's script pulls the
 * values through the item's getters.
 */
package com.obdatec.android.controllers.activities.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.services.news.StockSchoolService;
import com.obdatec.android.utils.networks.ServerRequester;

import org.xutils.common.Callback;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class StockSchoolContentActivity extends BaseActivity{
    private View layout;
    private ImageView imageBack;
    private TextView text;
    /**
     * id, title and createTime come from the extras "id", "title" and "createtime" (the last key
     * is lower-case in the bundle); content stays null until the request's onSuccess fills it.
     */
    int id;
    String title;
    String content;
    String createTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockschool_content);
        Bundle bundle = getIntent().getExtras();
        id=bundle.getInt("id");
        title=bundle.getString("title");
       createTime=bundle.getString("createtime");
        layout = findViewById(R.id.include);
        text = (TextView) layout.findViewById(R.id.titleText);
        text.setText("股市详细");
        initBack();
        // The body is not shown here; it appears later, when the asynchronous request started by
        // todaycontent finishes.
        todaycontent();


    }
    private void initBack() {

        layout = findViewById(R.id.include);
        imageBack = (ImageView) layout.findViewById(R.id.backImage);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.backImage) {
                    finish();
                }
            }
        });
    }

    /**
     * Requests "StockSchool.content" for this id. The WebView is built in onFinished, which runs
     * after onSuccess, so content holds the parsed body by then, or null if the request failed.
     */
    public void todaycontent(){
        Map<String,Object> paraMap = new HashMap<String,Object>();
        paraMap.put("id",id);
        ServerRequester servReq = new ServerRequester(this);
        servReq.get("StockSchool.content",paraMap,String.class,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                StockSchoolService stockSchoolService=new StockSchoolService(StockSchoolContentActivity.this);
                content = stockSchoolService.getcontent(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // request failed: no body to show
                if (content == null) return;
                // Decodes the URL-encoded body, turning "+" into spaces and %XX sequences into
                // characters, before the page receives it.
                content = URLDecoder.decode(content);
                NewsContentItem item = new NewsContentItem(id,title,content, createTime);
                WebView wv = new WebView(StockSchoolContentActivity.this);
                wv.getSettings().setJavaScriptEnabled(true);
                wv.loadUrl("file:///android_asset/news_content.html");
                // The page's script reaches the item under the name data_item; only its
                // @JavascriptInterface methods can be called from JavaScript.
                wv.addJavascriptInterface(item,"data_item");
                wv.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true keeps any link followed inside the article from loading
                        // in this WebView.
                        return true;
                    }
                });
                ScrollView rootView = (ScrollView)findViewById(R.id.stockscoll);
                rootView.addView(wv);
            }
        });
    }
    /**
     * Holder handed to the WebView; its getters return the article's values as they were received
     * and decoded.
     */
    class NewsContentItem{
        int id;
        String title;
        String content;
        String createTime;

        public NewsContentItem(int id,String title,String content,String createTime) {
            this.id=id;
            this.title=title;
            this.content=content;
            this.createTime=createTime;
        }

        @JavascriptInterface
        public String getTitle(){ return this.title; }

        @JavascriptInterface
        public String getCreateTime(){ return this.createTime; }

        @JavascriptInterface
        public String getContent(){ return this.content; }
        @JavascriptInterface
        public int getId(){ return this.id; }
    }
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


}
