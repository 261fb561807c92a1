/*
 * Shows one teacher article in a WebView. onCreate reads id, time, title, author and thumbnail
 * from the intent extras and requests "Teacher.comment_content" for that id. When the request
 * ends, whatever the outcome, the loading view is hidden, the content is URL-decoded if present,
 * and the fields are packed into a TeacherArticleContent. A new WebView loads the bundled
 * teacher_article.html, exposes that object to the page's JavaScript as tc_art, stops link clicks
 * from navigating away and is added into the ScrollView.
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
import com.obdatec.android.services.news.TeacherTeamService;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.loadingview.LoadingView;

import org.xutils.common.Callback;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 泡大神下的文章详情
 */
public class TeacherTeamXiangqingActivity extends BaseActivity {

    String content;
    String title;
    String tid;
    String createTime;
    String name;
    String thumbnail;
    TextView titletext;
    private LoadingView loadingView;
    private View layout;
    private ImageView imageBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_news_webview);
        loadingView = (LoadingView) findViewById(R.id.LoadingView);
        Bundle bundle = getIntent().getExtras();
        // Bundle.getString returns null for any key that was not put, and such null fields reach
        // the page as they are.
        tid = bundle.getString("id");
        createTime = bundle.getString("time");
        title = bundle.getString("title");
        name = bundle.getString("author");
        thumbnail = bundle.getString("thumbnail");

        // The included title bar is looked up once here; initBack depends on layout being set
        // before it runs.
        layout = findViewById(R.id.include);
        titletext = (TextView) layout.findViewById(R.id.titleText);
        titletext.setText("文章详细");
        initBack();
        todaycontent();
    }

    //初始化返回按钮
    private void initBack() {
        imageBack = (ImageView) layout.findViewById(R.id.backImage);
        //点击时间
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.backImage) {
                    TeacherTeamXiangqingActivity.this.finish();
                }
            }
        });
    }

    public void todaycontent() {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("id", tid);
        ServerRequester servReq = new ServerRequester(this);
        servReq.get("Teacher.comment_content", paraMap, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TeacherTeamService teacherTeamService = new TeacherTeamService(TeacherTeamXiangqingActivity.this);
                // content stays null if the request fails or is cancelled, and onFinished reports
                // that with a toast.
                content = teacherTeamService.getcomment(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                loadingView.setLoading(false);
                if (content == null) {
                    Toast.makeText(TeacherTeamXiangqingActivity.this, "暂无内容", Toast.LENGTH_SHORT).show();
                } else {
                    // URLDecoder turns %XX escapes into characters and '+' into spaces, so
                    // "a%20b+c" becomes "a b c"; this one-argument form uses the platform default
                    // charset.
                    content = URLDecoder.decode(content);
                }

                // thumbnail goes into the headImg slot, since the constructor takes headImg third
                // and title fourth.
                TeacherArticleContent item = new TeacherArticleContent(tid, name, thumbnail, title, content, createTime);
                WebView webView = new WebView(TeacherTeamXiangqingActivity.this);
                //启用JavaScript，页面通过tc_art接口读取文章数据
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                webView.loadUrl("file:///android_asset/teacher_article.html");
                //供页面js调用的本地接口
                webView.addJavascriptInterface(item, "tc_art");
                //拦截页面内的跳转
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return true;
                    }
                });
                //设置返回时根据生成的HTML文档内容自适应屏幕大小
                WebSettings webSettings = webView.getSettings();
                // SINGLE_COLUMN lays the content out to fit the screen width.
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                //通过注册ID将webview返回给指定的父容器
                ScrollView rootView = (ScrollView) findViewById(R.id.scolls);
                // The WebView is created only after the request ends, so the article page never
                // loads before content has been settled.
                rootView.addView(webView);
            }
        });
    }
    @Override
    public void onBackPressed() {
        TeacherTeamXiangqingActivity.this.finish();
        super.onBackPressed();
    }
    /**
     * Holder handed to the page; each field is set once in the constructor and returned by its
     * matching getter.
     */
    class TeacherArticleContent {
        String tid;
        String name;
        String title;
        String headImg;
        String content;
        String createTime;

        public TeacherArticleContent(String tid, String name, String headImg, String title, String content, String createTime) {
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
}
