/*
 * Lists ranked teachers in a pull-to-refresh list. loadData requests "Teacher.rank_list", parses
 * the body into TeacherTeamBean items and sets the adapter. A tap opens TabhostActivity with the
 * tapped teacher's uid, nickname, avatar and sign. A pull updates the refresh labels and, after a
 * two-second wait on a background thread, ends the refresh through the Handler. No data is fetched
 * again, so the list keeps what the first load returned.
 */
package com.obdatec.android.controllers.activities.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.controllers.adapters.news.MoreTeacherTeamAdapter;
import com.obdatec.android.models.news.TeacherTeamBean;
import com.obdatec.android.services.news.TeacherTeamService;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.loadingview.LoadingView;

import org.xutils.common.Callback;

import java.util.ArrayList;

public class MoreTeacherTeamActivity extends BaseActivity {

    private PullToRefreshListView hots_news;
    private LoadingView zixunLoadingview;
    /**
     * Null until onSuccess. The adapter and the click listener share this list, so indexes line up
     * only after the first load.
     */
    ArrayList<TeacherTeamBean> teacherTeamBeans;
    private ImageView imageBack;
    private View layout;


    /**
     * Built during construction on the main thread, so handleMessage runs there, where the list
     * widget may be touched. Message code 1 is the only one handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                hots_news.onRefreshComplete();
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherteam);
        hots_news = (PullToRefreshListView) this.findViewById(R.id.teacherteam_list);

        hots_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(MoreTeacherTeamActivity.this,TabhostActivity.class);
                Bundle bundle = new Bundle();
                // List positions run one ahead of the bean list (the code subtracts 1), so tapping
                // position 3 reads bean 2.
                bundle.putString("uid",teacherTeamBeans.get(position-1).getUid());
                bundle.putString("nickname",teacherTeamBeans.get(position-1).getNickname());
                bundle.putString("avatar",teacherTeamBeans.get(position-1).getAvatar());
                bundle.putString("sign",teacherTeamBeans.get(position-1).getSign());

                intent.putExtras(bundle);
                MoreTeacherTeamActivity.this.startActivity(intent);
            }
        });
        zixunLoadingview = (LoadingView)findViewById(R.id.LoadingView);
        hots_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

           public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The "last updated" label is the current time, with date and time in short forms.
                String label = DateUtils.formatDateTime(MoreTeacherTeamActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                hots_news.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                hots_news.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                hots_news.setLastUpdatedLabel(label);

                // The two-second wait runs on its own thread so the UI thread keeps drawing the
                // refresh animation.
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(2000);
                            Message mgs = new Message();
                            mgs.what = 1;
                            // Hands the result to the main-thread handler, which ends the refresh
                            // there.
                            handler.sendMessage(mgs);

                        } catch (InterruptedException e) {
                            // If the sleep is interrupted, no message is sent and the refresh
                            // indicator is not closed by this code.
                            e.printStackTrace();
                        }

                    }
                }.start();
            }
        });
        // Starts the request before the back button is wired. The callbacks come later, so this
        // order does not affect the result.
        loadData();
        initBack();
    }


    /**
     * Only onSuccess sets the adapter. Until then the list is empty, so no item can be clicked.
     * The loading view ends however the request ends.
     */
    public void loadData() {
        ServerRequester servReq = new ServerRequester();
        servReq.get("Teacher.rank_list", null, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TeacherTeamService teacherTeamService = new TeacherTeamService(MoreTeacherTeamActivity.this);
                teacherTeamBeans = teacherTeamService.getTeacherTeamListBeans(result);
                // Hides the spinner before the adapter is set. onFinished hides it again on every
                // outcome.
                zixunLoadingview.setLoading(false);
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
                zixunLoadingview.setLoading(false);
            }
        });
    }


    /**
     * Builds a new adapter over the current teacherTeamBeans list on each call and replaces the
     * old one.
     */
    public void showTeacherTeamList(){
        MoreTeacherTeamAdapter moreTeacherTeamAdapter = new MoreTeacherTeamAdapter(this,teacherTeamBeans);
        hots_news.setAdapter(moreTeacherTeamAdapter);
    }

    /**
     * The back image is found inside the included header, and the id check passes for every click,
     * because the listener sits only on that image.
     */
    private void initBack() {
        layout = findViewById(R.id.include);
        imageBack = (ImageView)layout.findViewById(R.id.backImage);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() ==R.id.backImage){
                    MoreTeacherTeamActivity.this.finish();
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
