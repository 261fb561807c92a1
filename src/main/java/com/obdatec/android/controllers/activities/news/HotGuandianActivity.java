/*
 * Fetches the popular-news list from the server, turns the response into beans, and shows them in
 * a list; tapping a row opens HotGuandianContentActivity for that item. The field hotNewsBeans
 * links the two paths: the request callback fills it and hands it to the adapter, and the click
 * listener reads from it by position. The click listener is set before any data arrives, but there
 * are no rows to tap until the adapter is set.
 */
package com.obdatec.android.controllers.activities.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.controllers.adapters.news.HotsNewsAdapter;
import com.obdatec.android.models.news.HotNewsBean;
import com.obdatec.android.services.news.HotsNewsService;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.loadingview.LoadingView;

import org.xutils.common.Callback;

import java.util.ArrayList;

public class HotGuandianActivity extends BaseActivity {

    private ListView hots_news;
    /**
     * Null until onSuccess runs. Because the adapter is built over this same list, a row's
     * position is also its index here, so tapping row 2 reads bean 2.
     */
    public ArrayList<HotNewsBean> hotNewsBeans;
    private LoadingView loadingView;

    private ImageView imageBack;
    private View layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotsguandian);
        loadingView = (LoadingView)findViewById(R.id.LoadingView);
        hots_news = (ListView) this.findViewById(R.id.hostnews_list);

        // Copies four fields of the tapped bean into the Intent extras, and the detail screen
        // fetches the full text from them.
        hots_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(HotGuandianActivity.this, HotGuandianContentActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen reads "id" with getInt, "title", "createtime" and "author".
                bundle.putInt("id", hotNewsBeans.get(position).getId());
                bundle.putString("title", hotNewsBeans.get(position).getTitle());
                bundle.putString("createtime", hotNewsBeans.get(position).getCreatetime());
                bundle.putString("author", hotNewsBeans.get(position).getAuthor());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        loadData();
        initBack();
    }

    /**
     * Only onSuccess fills the list. The loading view ends however the request ends; on error or
     * cancel the list stays empty.
     */
    public void loadData() {
        ServerRequester servReq = new ServerRequester();
        // The "News.populars" call sends no parameters (null map) and asks for the raw String
        // body, which HotsNewsService then parses.
        servReq.get("News.populars", null, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HotsNewsService hotsNewsService = new HotsNewsService(HotGuandianActivity.this);
                hotNewsBeans = hotsNewsService.getHotNewsBeans(result);
                // Hides the spinner before the list is built. onFinished hides it again, so the
                // second call repeats the same state.
                loadingView.setLoading(false);
                showTeacherTeamList();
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
            }
        });
    }


    /**
     * Makes a new adapter over the current hotNewsBeans each time it is called and replaces
     * whatever adapter the list had before.
     */
    public void showTeacherTeamList() {
        HotsNewsAdapter hotsNewsAdapter = new HotsNewsAdapter(this, hotNewsBeans);
        hots_news.setAdapter(hotsNewsAdapter);
    }

    /**
     * The listener is attached only to backImage, so the id check below passes for every click it
     * receives.
     */
    private void initBack() {
        layout = findViewById(R.id.include);
        imageBack = (ImageView) layout.findViewById(R.id.backImage);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.backImage) {
                    HotGuandianActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }


}
