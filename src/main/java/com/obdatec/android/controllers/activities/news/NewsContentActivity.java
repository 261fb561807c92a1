/*
 * Shows one news article. It fetches the article body for an id passed in the launching intent,
 * then renders a bundled HTML page in a WebView, and that page reads the title, formatted time and
 * body through a JavaScript bridge. onCreate reads the extras and starts the request, and the
 * success callback fills content. onFinished, which runs after success or failure, builds the
 * bridge object and attaches the WebView to the scroll container. The loading indicator is hidden
 * only at that point, so it stays up for the whole request.
 */
package com.obdatec.android.controllers.activities.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.services.news.NewsService;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.loadingview.LoadingView;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.xutils.common.Callback;

public class NewsContentActivity extends BaseActivity {
    static final Logger log = Logger.getLogger(NewsContentActivity.class);
    private View layout;
    private ImageView imageBack;
    private SimpleDateFormat sdf;

    String content;
    String title;
    String createTime;
    String id;
    Long time;
    LoadingView zixunLoadingview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_news_webview);
        zixunLoadingview=(LoadingView)findViewById(R.id.LoadingView);
        Bundle bundle = getIntent().getExtras();
        // The "url" extra is used as the article id and is sent as the request's id parameter.
        id = bundle.getString("url");
        title=bundle.getString("title");
        // getLong yields 0 when the extra is absent, so the time shown then is the epoch start.
        time = bundle.getLong("time");
        initBack();
        todaycontent();
    }
    private void initBack() {
        layout=findViewById(R.id.include);
        imageBack=(ImageView)layout.findViewById(R.id.backImage) ;
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId()==R.id.backImage){
                    finish();
                }
            }
        });
    }
    public void  todaycontent(){
        Map<String,Object> paraMap = new HashMap<String,Object>();
        paraMap.put("id",id);
        ServerRequester servReq = new ServerRequester(NewsContentActivity.this);
        servReq.get("News.content", paraMap, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                NewsService newsService = new NewsService(NewsContentActivity.this);
                // content is filled only here. If the request fails it stays null, which
                // onFinished checks for.
                content =  newsService.getcontent(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                zixunLoadingview.setLoading(false);
                // The one-argument decode uses the platform default charset and turns '+' into a
                // space, so "a+b%2C" becomes "a b,".
                if (content != null) {
                    content = URLDecoder.decode(content);
                }
                SimpleDateFormat ss=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // format takes the boxed Long as epoch milliseconds and writes it in the device
                // time zone.
                createTime=ss.format(time);
                NewsContentItem item = new NewsContentItem(id,title,content,createTime);

                WebView webView = new WebView(NewsContentActivity.this);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl("file:///android_asset/news_content.html");
                // The page's scripts reach the item under the name data_item, which is why
                // JavaScript is enabled two lines above.
                webView.addJavascriptInterface(item, "data_item");
                webView.setWebViewClient(new WebViewClient(){

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true stops the WebView from loading links tapped inside the
                        // article, so the bundled page stays on screen.
                        return true;
                    }
                });

                ScrollView rootView = (ScrollView) findViewById(R.id.scolls);
                rootView.addView(webView);
            }
        });

    }

    @Override
    public void onBackPressed()
    {
        finish();
        super.onBackPressed();
    }

    /**
     * Read-only bridge handed to the WebView. Its values are fixed at construction, after the
     * request has finished.
     */
    class NewsContentItem{
        String id;
        String title;
        String content;
        String createTime;

        public NewsContentItem(String id,String title,String content,String createTime) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.createTime = createTime;
        }
         /**
          * On API 17 and later only methods with this annotation can be called from the page's
          * JavaScript; the fields themselves are not exposed.
          */
         @JavascriptInterface
        public String getTitle(){
            return title;
        }
        @JavascriptInterface
        public String getCreateTime(){
            return createTime;
        }
        @JavascriptInterface
        public String getContent(){
            return content;
        }
        @JavascriptInterface
        public String getId(){
            return id;
        }
    }
}
