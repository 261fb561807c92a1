/*
 * Shows the details of one suggestion ("jianyi") item. The header title is set to a fixed text,
 * and the extras id, time, title, author and thumbnail are read. The content request
 * "Teacher.opt_content" is then sent with the id. onSuccess stores only the content string;
 * onFinished either shows a "no content" toast or decodes the content and builds a WebView over a
 * local HTML asset. Through the tc_art bridge, that page reads the item's values.
 */
package com.obdatec.android.controllers.activities.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.services.news.JianyiService;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.loadingview.LoadingView;

import org.xutils.common.Callback;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class JianyiXangQingActivity extends BaseActivity {
    TextView titletext;
    /**
     * Kept as a String from the "id" extra and sent as a String parameter, unlike the int id in
     * HotGuandianContentActivity.
     */
    String tid;
    String title;
    String createTime;
    String name;
    String thumbnail;
    /**
     * Set by onSuccess and read in onFinished. It stays null when the request fails, and then no
     * page is built.
     */
    String content;
    private ImageView imageBack;
    private View layout;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_news_webview);
        loadingView = (LoadingView)findViewById(R.id.LoadingView);
        Bundle bundle = this.getIntent().getExtras();
        tid = bundle.getString("id");
        // This screen reads the time from the "time" key, not "createtime".
        createTime = bundle.getString("time");
        title = bundle.getString("title");
        name = bundle.getString("author");
        thumbnail = bundle.getString("thumbnail");

        // The header view is stored here before initBack runs, because initBack looks up the back
        // image through this field without finding the header itself.
        layout = findViewById(R.id.include);
        titletext = (TextView)layout.findViewById(R.id.titleText);
        titletext.setText("建议详细");

        initBack();

        todaycontent();

    }

    private void initBack() {
        imageBack = (ImageView) layout.findViewById(R.id.backImage);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.backImage) {
                    JianyiXangQingActivity.this.finish();
                }
            }
        });
    }

    public void todaycontent(){
        Map<String,Object> paraMap = new HashMap<>();
        paraMap.put("id",tid);
        ServerRequester servReq = new ServerRequester(this);

        servReq.get("Teacher.opt_content", paraMap, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JianyiService jianyiService = new JianyiService(JianyiXangQingActivity.this);
                // JianyiService returns the content string directly, with no bean around it.
                content = jianyiService.getContent(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The spinner is hidden on every outcome, before the content check.
                loadingView.setLoading(false);
                if (content==null){
                    Toast.makeText(JianyiXangQingActivity.this,"暂无内容",Toast.LENGTH_SHORT).show();
                }else {
                    // URL-decodes the body; for example "x%2Fy+z" becomes "x/y z".
                    content = URLDecoder.decode(content);

                    // The thumbnail from the Intent fills the head-image slot, since the
                    // constructor takes (id, name, head image, title, content, time).
                    TeacherArticleContent item = new TeacherArticleContent(tid, name, thumbnail,
                            title, content, createTime);

                    WebView webView = new WebView(JianyiXangQingActivity.this);
                    // JavaScript must be on for the asset page to call the tc_art bridge.
                    webView.getSettings().setJavaScriptEnabled(true);
                    String htmlStr = "file:///android_asset/teacher_article.html";
                    webView.loadUrl(htmlStr);
                    webView.addJavascriptInterface(item, "tc_art");
                    // Returning true stops every link in the page from loading, so the WebView
                    // keeps showing the article asset.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return true;
                        }
                    });
                    WebSettings ws = webView.getSettings();
                    // SINGLE_COLUMN reflows the page content to the width of the view.
                    ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                    // The WebView is added to this ScrollView only when content exists; otherwise
                    // the container stays empty.
                    ScrollView rootView = (ScrollView) findViewById(R.id.scolls);
                    rootView.addView(webView);
                }

            }
        });
    }


    /**
     * Same getters as the inner class of HotGuandianContentActivity, but tid is a String here. The
     * asset page sees the id as a string from this screen and as a number from the other.
     */
    class TeacherArticleContent {
        String tid;
        String name;
        String title;
        String headImg;
        String content;
        String createTime;
        public TeacherArticleContent(String tid, String name, String headImg, String title,
                                     String content, String createTime) {
            super();
            this.tid = tid;
            this.name = name;
            this.title = title;
            this.headImg = headImg;
            this.content = content;
            this.createTime = createTime;
        }
        @JavascriptInterface
        public String getTitle() {
            return title;
        }
        @JavascriptInterface
        public String getCreateTime() {
            return createTime;
        }
        @JavascriptInterface
        public String getName() {
            return name;
        }
        @JavascriptInterface
        public String getHeadImg() {
            return headImg;
        }
        @JavascriptInterface
        public String getContent() {
            return content;
        }
        @JavascriptInterface
        public String getTid() {
            return tid;
        }

    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }
}
