/*
 * Live news search screen. Every edit of the input box trims the text and either clears the
 * results or sends a News.search request. The one result list is shared with the adapter and
 * refilled on each matching response. Tapping a row opens the article detail screen with its url,
 * title and time.
 */
package com.obdatec.android.controllers.activities.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.controllers.adapters.news.ZixunSousuoAdapter;
import com.obdatec.android.models.news.NewsListBean;
import com.obdatec.android.services.news.SousuoService;
import com.obdatec.android.utils.networks.ServerRequester;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 资讯搜索：输入框内容变化就按关键字请求 News.search，结果列在下面，点一条打开资讯详情。
 */
public class SousuoActivity extends BaseActivity {
    private View layout;
    private ImageView imageBack;
    private EditText editText;
    private ListView listView;
    /**
     * Owned by this activity and handed to the adapter by reference, so it must be changed in
     * place, followed by notifyDataSetChanged.
     */
    private ArrayList<NewsListBean> newsListBeans;
    private ZixunSousuoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sousuo);
        editText = (EditText) findViewById(R.id.sousuo_edit);
        listView = (ListView) findViewById(R.id.sousuo_list);
        newsListBeans = new ArrayList<NewsListBean>();
        // 适配器持有同一个列表，内容变了调用 notifyDataSetChanged
        adapter = new ZixunSousuoAdapter(this, newsListBeans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 与 NewsContentActivity 读取的键一致：url(nid)、title、time(毫秒)
                Intent intent = new Intent(SousuoActivity.this, NewsContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", newsListBeans.get(position).getContenturl());
                bundle.putString("title", newsListBeans.get(position).getContent());
                // newstime must hold a decimal number; it is parsed to a long and passed as the
                // time extra.
                bundle.putLong("time", Long.parseLong(newsListBeans.get(position).getNewstime()));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, so typing "abc" sends up to three requests; trimming makes
                // "abc " and "abc" the same query.
                search(s.toString().trim());
            }
        });
        initBack();
    }

    private void initBack() {
        layout = findViewById(R.id.include);
        imageBack = (ImageView) layout.findViewById(R.id.backImage);
        TextView textView = (TextView) layout.findViewById(R.id.titleText);
        // Reuses the shared title bar included in the layout and sets its text for this screen.
        textView.setText("搜索");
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
     * 空关键字只清空列表，不发请求。
     */
    private void search(final String kw) {
        if (kw.length() == 0) {
            newsListBeans.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("kw", kw);
        // A fresh requester per keystroke; earlier requests are not cancelled, which is why
        // onSuccess compares against the current input.
        ServerRequester requester = new ServerRequester(this);
        requester.get("News.search", param, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 输入框已经变了的话，这是旧关键字的结果，丢掉
                if (!kw.equals(editText.getText().toString().trim())) {
                    return;
                }
                SousuoService sousuoService = new SousuoService(SousuoActivity.this);
                ArrayList<NewsListBean> beans = sousuoService.getnewsListBeans(result);
                // Replaces the list wholesale instead of appending, so each shown page is the
                // result of one query.
                newsListBeans.clear();
                newsListBeans.addAll(beans);
                adapter.notifyDataSetChanged();
            }

            // A failed request leaves the list showing whatever results it held before.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
