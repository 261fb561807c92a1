/*
 * Shows one "hot viewpoint" article. It takes id, title, createtime and author from the launching
 * Intent and requests "Teacher.comment_content" with that id. The response is parsed into
 * hotGuanDianBean in onSuccess; onFinished reads that field, so the page is built only once the
 * request has ended. The page is a local HTML asset in a WebView created in code. A
 * TeacherArticleContent is exposed to its script under the name tc_art, so the script can read the
 * title, time, author, avatar, content and id.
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
import android.widget.Toast;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.models.news.HotGuanDianBean;
import com.obdatec.android.services.news.HotsNewsService;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.loadingview.LoadingView;

import org.xutils.common.Callback;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class HotGuandianContentActivity extends BaseActivity{
    private ImageView imageBack;
    private View layout;
    /**
     * Read with getInt from the "id" extra; when that key is missing, Bundle returns 0 and the
     * request is sent with id 0.
     */
    int tid;
    String title;
    String content;
    String createTime;
    String name;
    String thumbnail;
    /**
     * Set only by onSuccess. It stays null when the request fails or is cancelled, and onFinished
     * checks for that.
     */
    HotGuanDianBean hotGuanDianBean;

    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotguandian_content);
        loadingView = (LoadingView)findViewById(R.id.LoadingView);
        Bundle bundle = this.getIntent().getExtras();
        tid = bundle.getInt("id");
        title = bundle.getString("title");
        createTime = bundle.getString("createtime");
        name = bundle.getString("author");
        initBack();

        todaycontent();

    }

    private void initBack() {
        layout = findViewById(R.id.include);
        imageBack = (ImageView)layout.findViewById(R.id.backImage);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getId() ==R.id.backImage){
                    HotGuandianContentActivity.this.finish();
                }
            }
        });
    }

    public void todaycontent() {
        Map<String,Object> paraMap = new HashMap<>();
        // The id goes into the request as an int, unlike JianyiXangQingActivity, which sends a
        // String id.
        paraMap.put("id", tid);
        ServerRequester servReq = new ServerRequester(this);
        servReq.get("Teacher.comment_content", paraMap, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HotsNewsService hotsNewsService = new HotsNewsService(HotGuandianContentActivity.this);
                hotGuanDianBean = hotsNewsService.getcontent(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // request failed or returned nothing: nothing to show
                if (hotGuanDianBean == null) {
                    loadingView.setLoading(false);
                    Toast.makeText(HotGuandianContentActivity.this,"暂无内容",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the comment text comes from the response. Title, time and author are the
                // values passed in by the list screen.
                content = hotGuanDianBean.getComment();
                loadingView.setLoading(false);
                if (content != null) {
                    // URL-decodes the body, so "a%20b+c" becomes "a b c", because URLDecoder turns
                    // "+" into a space.
                    content = URLDecoder.decode(content);
                }

                // A null comment shows the toast, but execution goes on, so the page is still
                // built with null content.
                if (content==null){
                    Toast.makeText(HotGuandianContentActivity.this,"暂无内容",Toast.LENGTH_SHORT).show();
                }

                // The argument order follows the constructor (id, name, head image, title,
                // content, time), so the avatar lands in headImg.
                TeacherArticleContent item = new TeacherArticleContent(tid, name, hotGuanDianBean.getAvatar(),
                        title, content, createTime);

                WebView webView = new WebView(HotGuandianContentActivity.this);
                // JavaScript must be on for the asset page's script to call the tc_art getters.
                webView.getSettings().setJavaScriptEnabled(true);
                WebSettings ws = webView.getSettings();
                // SINGLE_COLUMN reflows the page content to the width of the view.
                ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                String htmlStr = "file:///android_asset/teacher_article.html";
                webView.loadUrl(htmlStr);
                // The page's script reaches the object's annotated getters through the global name
                // tc_art.
                webView.addJavascriptInterface(item, "tc_art");
                webView.setWebViewClient(new WebViewClient() {
                    // Returning true keeps every link inside the page from loading, so the WebView
                    // stays on the article asset.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return true;
                    }
                });
                // The WebView exists only once data has arrived. It is added as the child of this
                // ScrollView, which the layout leaves empty until then.
                ScrollView rootView = (ScrollView) findViewById(R.id.hotguandian_scoll);
                rootView.addView(webView);
            }
        });
    }


    /**
     * A fixed bundle of the article's values, built once per response; the WebView's script reads
     * it only through its getters.
     */
    class TeacherArticleContent {
        int tid;
        String name;
        String title;
        String headImg;
        String content;
        String createTime;

        public TeacherArticleContent(int tid, String name, String headImg, String title,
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
        public int getTid() {
            return tid;
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }
}
