/*
 * Shows the content of a pushed notification after the activity is opened with an intent. A
 * "local" extra loads the "url" extra into a web view. Otherwise the JSON in the JPush extras is
 * read, and its "url" value is loaded when it is non-empty. When no page was added, the
 * notification title and alert are shown as text. The loading indicator is turned off once either
 * kind of content is added.
 */
package com.obdatec.android.controllers.activities.pushes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.utils.views.ViewUtils;
import com.obdatec.android.views.loadingview.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushContentActivity extends BaseActivity{
    LoadingView loadingView;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush_content);

        View backView = findViewById(R.id.backImage);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        findViewById(R.id.searchImage).setVisibility(View.INVISIBLE);

        loadingView = (LoadingView) findViewById(R.id.LoadingView);
        TextView tvTitle = ((TextView)findViewById(R.id.titleText));
        tvTitle.setText("消息推送");
        tvTitle.setTextColor(Color.WHITE);
        RelativeLayout navBar = (RelativeLayout) findViewById(R.id.title_root);
        navBar.setBackgroundColor(getResources().getColor(R.color.titile_bar_bg));

//NOTIFICATION
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                // Only the presence of the "local" key decides this branch; its value is never
                // read, and the page comes from the separate "url" extra.
                if(bundle.containsKey("local")){
                    String url = bundle.getString("url");
                    LinearLayout contentView = (LinearLayout) findViewById(R.id.content);
                    contentView.addView(ViewUtils.createWebView(JPushContentActivity.this, url));
                    loadingView.setLoading(false);
                }else{
                    String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                    String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
                    String extraStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    // Extras strings of three characters or fewer are skipped without parsing, so
                    // they fall through to the text display below.
                    if(null != extraStr && extraStr.length() > 3) {
                        try {
                            JSONObject oneJsonObject = new JSONObject(extraStr);
                            if(oneJsonObject.has("url")) {
                                String url = oneJsonObject.getString("url");
                                // An empty "url" value adds no web view, which leaves the loading
                                // view as it was so the text fallback below can run.
                                if(url.length() > 0){
                                    LinearLayout contentView = (LinearLayout) findViewById(R.id.content);
                                    contentView.addView(ViewUtils.createWebView(JPushContentActivity.this, url));
                                    loadingView.setLoading(false);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed extras string is only logged here; the title and alert
                            // text can still be shown below.
                            e.printStackTrace();
                        }
                    }
                    // 没有url: 显示标题和内容
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        TextView tvAlert = new TextView(this);
                        // String concatenation turns a missing title or alert into the literal
                        // text "null".
                        tvAlert.setText(title + "\n" + alert);
                        ((LinearLayout) findViewById(R.id.content)).addView(tvAlert);
                        loadingView.setLoading(false);
                    }
                }
            }
        }
    }
}
