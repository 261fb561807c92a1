/*
 * Lists teachers in a pull-to-refresh list fed by the "Teacher.get_list" request, and opens a
 * teacher's tabbed page on tap. loadData fetches page 1, replaces teacherTeamBeans and, when it
 * finishes, builds a fresh adapter around that list. getData fetches the page after `from`,
 * appends it to the same list and advances `from`. Pull-down clears the list, resets `from` to 1
 * and calls loadData, while pull-up calls getData; both run on a worker thread after a 1.5 s
 * pause. getData needs loadData to have finished once, since it notifies the adapter that only
 * showTeacherTeamList creates.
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
import com.obdatec.android.controllers.adapters.news.FristListAdapter;
import com.obdatec.android.models.news.TeacherTeamBean;
import com.obdatec.android.services.news.TeacherTeamService;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.loadingview.LoadingView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 泡大神页面
 */
public class TeacherTeamActivity extends BaseActivity {

    private View layout;
    private ImageView imageBack;
    private PullToRefreshListView teacherTeamList;
    /**
     * The rows currently shown. loadData swaps in a new list object while getData appends in
     * place, so the adapter must be rebuilt after each swap.
     */
    private ArrayList<TeacherTeamBean> teacherTeamBeans = new ArrayList<>();
    private ArrayList<TeacherTeamBean> Beaninfo;
    private FristListAdapter fristListAdapter;
    private LoadingView zixunLoadingview;
    //该参数标识从第几页开始显示(首次进入从第一页开始显示)
    private int from = 1;

    /**
     * Created on the main thread, so it handles messages there. getData's callback sends what == 1
     * to hide the loading view and end the list's refresh state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                zixunLoadingview.setLoading(false);
                teacherTeamList.onRefreshComplete();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherteam);
        zixunLoadingview = (LoadingView) findViewById(R.id.LoadingView);
        loadData();
        initBack();
        teacherTeamList = (PullToRefreshListView) findViewById(R.id.teacherteam_list);
        // Positions are shifted by one because the pull-to-refresh list puts its header at
        // position 0, so position 1 reads teacherTeamBeans.get(0).
        teacherTeamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TeacherTeamActivity.this, TabhostActivity.class);
                Bundle bundle = new Bundle();
                //uid
                bundle.putString("uid", teacherTeamBeans.get(position-1).getUid());
                //名字
                bundle.putString("nickname", teacherTeamBeans.get(position-1).getNickname());
                //头像
                bundle.putString("avatar", teacherTeamBeans.get(position-1).getAvatar());
                //标签
                bundle.putString("sign", teacherTeamBeans.get(position-1).getSign());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // BOTH enables pull-down to reload page 1 and pull-up to load the next page.
        teacherTeamList.setMode(PullToRefreshBase.Mode.BOTH);
        teacherTeamList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(TeacherTeamActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel 更新最后更新标签
                teacherTeamList.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
                teacherTeamList.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
                teacherTeamList.getLoadingLayoutProxy().setReleaseLabel("松开刷新...");
                teacherTeamList.setLastUpdatedLabel(label);
                // Empties the shown rows at once, so the list is blank during the pause and
                // loadData's result is not mixed with older pages.
                teacherTeamBeans.clear();
                if (fristListAdapter != null) fristListAdapter.notifyDataSetChanged();
                // the list restarts at the first page, so paging starts over too
                from = 1;
                // The 1500 ms sleep keeps the refreshing header visible for at least that long
                // before the request is sent; loadData's own callback ends the refresh.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500L);
                            loadData();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(TeacherTeamActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel 更新最后更新标签
                teacherTeamList.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
                teacherTeamList.getLoadingLayoutProxy().setPullLabel("上拉加载...");
                teacherTeamList.getLoadingLayoutProxy().setReleaseLabel("松开加载更多...");
                teacherTeamList.setLastUpdatedLabel(label);
                // getData reads `from` when the thread runs, so a second pull-up before the first
                // reply has advanced it asks for the same page again.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500L);
                            getData(from);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
    }

    /*
    * 根据页数从网络上获取大神数据
    * */
    private void getData(int form) {
        // The page after the last one shown: page 1 comes from loadData, so the first pull-up asks
        // for page 2, the next for page 3; from moves on once the page has come.
        Map<String, Object> paraMap = new HashMap<>();
        //该参数标识从第几页开始显示
        paraMap.put("from", from + 1);

        ServerRequester servReq = new ServerRequester(this);
        servReq.get("Teacher.get_list", paraMap, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TeacherTeamService teacherTeamService = new TeacherTeamService(TeacherTeamActivity.this);
                // Beaninfo holds only the newly parsed page; its rows are then copied into
                // teacherTeamBeans.
                Beaninfo = teacherTeamService.getTeacherTeamListBeans(result);
                // Appends to the list the current adapter was built on, which then redraws.
                teacherTeamBeans.addAll(Beaninfo);
                fristListAdapter.notifyDataSetChanged();
                // Advanced only on success, so after an error or cancel the next pull-up retries
                // the same page. With from = 1 a pull-up asks for 2, and only a successful reply
                // makes from 2 so that the next pull-up asks for 3.
                from++;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel alike, so the loading view and
                // refresh state end in each case, through the handler.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }

    //加载数据
    public void loadData() {
        // Always asks for page 1. It is called at start and on pull-down, whose handler has
        // already reset from to 1 and cleared the list.
        Map<String, Object> paraMap = new HashMap<>();
        //该参数标识从第几页开始显示
        paraMap.put("from", 1);
        ServerRequester servReq = new ServerRequester(this);
        servReq.get("Teacher.get_list", paraMap, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TeacherTeamService teacherTeamService = new TeacherTeamService(TeacherTeamActivity.this);
                // Replaces the list object rather than filling it, so an existing adapter still
                // points at the old list. On error or cancel the previous, possibly cleared, list
                // stays.
                teacherTeamBeans = teacherTeamService.getTeacherTeamListBeans(result);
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
                // Runs whatever the outcome, so a failed first load still installs an adapter that
                // shows an empty list, which getData later relies on.
                showTeacherTeamList();
                teacherTeamList.onRefreshComplete();
            }
        });
    }

    public void showTeacherTeamList() {
        // A new adapter over the current teacherTeamBeans object. getData's later addAll writes
        // into this same list, which is why notifyDataSetChanged alone is enough there.
        fristListAdapter = new FristListAdapter(this, teacherTeamBeans);
        teacherTeamList.setAdapter(fristListAdapter);
    }

    //初始化返回按钮
    private void initBack() {
        // The back image lives inside the included title bar, so it is looked up within that
        // layout.
        layout = findViewById(R.id.include);
        //图层
        imageBack = (ImageView) layout.findViewById(R.id.backImage);
        //点击返回时间
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.backImage) {
                    TeacherTeamActivity.this.finish();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Finishes explicitly, then lets the default back handling run.
        TeacherTeamActivity.this.finish();
        super.onBackPressed();
    }
}
