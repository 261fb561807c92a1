/*
 * Shows one teacher's profile with two tabbed, paged lists: market comments
 * ("Teacher.market_comments", tab1) and operation suggestions ("Teacher.opts", tab2), both
 * requested with the uid from the intent. Each list has a first-page loader that resets its page
 * counter, replaces the list and binds a new adapter. It also has a next-page loader that appends
 * to the current list and raises the counter. Pull-down clears the list and reloads page 1, and
 * pull-up loads the next page; both first wait 1.5 seconds on a plain thread. Next-page loads end
 * through the handler, while first-page loads end their refresh in onFinished.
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
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.controllers.adapters.news.JianyiAdapter;
import com.obdatec.android.controllers.adapters.news.TeacherTeamContentAdapter;
import com.obdatec.android.models.news.JianyiBean;
import com.obdatec.android.models.news.TeacherTeamContentBean;
import com.obdatec.android.services.news.JianyiService;
import com.obdatec.android.services.news.TeacherTeamService;
import com.obdatec.android.utils.ImgUtil;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.RoundImageView;
import com.obdatec.android.views.loadingview.LoadingView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabhostActivity extends BaseActivity {
    /**
     * Backing list of the market-comments tab. The item listener reads this field by position, and
     * loadMaketComments replaces it with each parsed first page, so the listener follows the list
     * last loaded.
     */
    ArrayList<TeacherTeamContentBean> teacherTeamContentBeans = new ArrayList<>();
    private ImageView imageBack;
    private View layout;
    private LoadingView loadingViews;
    private LoadingView loadingViews2;
    private PullToRefreshListView teacherteam_list_contents;
    private PullToRefreshListView teacherteam_list_contents2;
    /**
     * Backing list of the suggestions tab, replaced by loadOptSuggestions and grown by getMessage.
     */
    private ArrayList<JianyiBean> jianyiBeans = new ArrayList<>();
    /**
     * Profile extras read in onCreate. uid is sent as tid with every request, sign and avatar fill
     * the header, and nickname becomes the title in initBack.
     */
    private String uid,sign,avatar,nickname;
    private TabWidget tabwidget;
    private TabHost tabhost;
    /**
     * Page counters of the market-comments tab (from) and the suggestions tab (from2): the last
     * page each tab shows. Each starts at 1 with its tab's first page; getData and getMessage
     * ask for the next page and raise their own once it has come.
     */
    private int from = 1;
    private int from2 = 1;
    /**
     * Last page parsed by getData, held only until it is appended to teacherTeamContentBeans.
     */
    ArrayList<TeacherTeamContentBean> wzBeanifo;
    /**
     * Same role as wzBeanifo, for pages parsed by getMessage.
     */
    private ArrayList<JianyiBean> Beaninfo;
    private TeacherTeamContentAdapter teacherTeamContentAdapter;
    private JianyiAdapter jianyiAdapter;
    /**
     * Ends a next-page load: what = 1 is the market-comments list, what = 2 the suggestions list,
     * and other values do nothing. Built on the thread that creates the activity, so the view
     * calls in handleMessage run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //上拉加载
                loadingViews.setLoading(false);
                teacherteam_list_contents.onRefreshComplete();
            } else if (msg.what ==2) {
                loadingViews2.setLoading(false);
                teacherteam_list_contents2.onRefreshComplete();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabhost_page);
        Bundle bundle = getIntent().getExtras();
       // A key missing from the bundle yields null for that field.
       uid=bundle.getString("uid");

        sign=bundle.getString("sign");
        avatar=bundle.getString("avatar");
        nickname=bundle.getString("nickname");
        TextView textView= (TextView) findViewById(R.id.sign);
        textView.setText(sign);
        ArrayList<ImageView> images = new ArrayList<>();
        RoundImageView tuxiang=(RoundImageView)findViewById(R.id.avatar);
        ImgUtil.bindImg(this,tuxiang,avatar,130,130);
        images.add(tuxiang);
        /**
         * 加载图片特效
         */
        loadingViews = (LoadingView)findViewById(R.id.LoadingView);
        loadingViews2=(LoadingView)findViewById(R.id.LoadingView2);
        // Both loaders start hidden.
        loadingViews.setLoading(false);
        loadingViews2.setLoading(false);
        /** 加载tabhost组件 **/
        tabhost = (TabHost) findViewById(R.id.mytab);
        tabhost.setup();
        tabhost.addTab(tabhost.newTabSpec("tab1").setIndicator("内参资讯").setContent(R.id.ll_tab_mkt));
        tabhost.addTab(tabhost.newTabSpec("tab2").setIndicator("操作建议").setContent(R.id.ll_tab_opt));
        // Switching to tab1 reloads its first page and resets from; any other tab reloads the
        // suggestions' first page and resets from2. Pages added earlier by pull-up are dropped on
        // every switch, and the suggestions list is first fetched only when its tab is chosen.
        tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if(tabId.equals("tab1")) {
                    loadMaketComments();
                } else {
                    loadOptSuggestions();
                }
            }
        });
        tabhost.setCurrentTab(0);

        /** 加载内参资讯列表 **/
        teacherteam_list_contents = (PullToRefreshListView) findViewById(R.id.lv_mkts);
        teacherteam_list_contents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the market-comment detail screen for the clicked row.
                Intent intent = new Intent(TabhostActivity.this, TeacherTeamXiangqingActivity.class);
                Bundle bundle = new Bundle();
                //这里应该是字符串
                bundle.putString("id", teacherTeamContentBeans.get(position-1).getId());
                bundle.putString("title", teacherTeamContentBeans.get(position-1).getTitle());
                bundle.putString("time", teacherTeamContentBeans.get(position-1).getTime());
                bundle.putString("author", teacherTeamContentBeans.get(position-1).getAuthor());
                bundle.putString("thumbnail", teacherTeamContentBeans.get(position-1).getAvatar());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        teacherteam_list_contents.setMode(PullToRefreshBase.Mode.BOTH);// 设置刷新模式
        // 监听刷新
        teacherteam_list_contents
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // label is the current date and time, shown as the pull indicator's
                        // last-updated text; the three label calls set the indicator's texts for
                        // pulling, release and refreshing.
                        String label = DateUtils.formatDateTime(TabhostActivity.this, System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // 设置上次刷新的时间
                        teacherteam_list_contents.getLoadingLayoutProxy()
                                .setRefreshingLabel("正在刷新...");// 正在刷新时的标签
                        teacherteam_list_contents.getLoadingLayoutProxy()
                                .setPullLabel("下拉刷新...");// 下来刷新的标签
                        teacherteam_list_contents.getLoadingLayoutProxy()
                                .setReleaseLabel("松开刷新...");// 释放刷新的标签
                        teacherteam_list_contents.setLastUpdatedLabel(label);
                        // Clearing before the delay empties the view at once. If the reload then
                        // fails, loadMaketComments finds this emptied list and shows the
                        // empty-list toast.
                        teacherTeamContentBeans.clear();
                        if (teacherTeamContentAdapter != null) teacherTeamContentAdapter.notifyDataSetChanged();
                        // The 1.5 second pause runs on a new thread so the UI thread is not
                        // blocked; the request is then started from that thread.
                        new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(1500);
                                    loadMaketComments();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            ;
                        }.start();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(TabhostActivity.this, System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        teacherteam_list_contents.getLoadingLayoutProxy()
                                .setRefreshingLabel("正在加载...");// 正在加载状态时的标签
                        teacherteam_list_contents.getLoadingLayoutProxy()
                                .setPullLabel("上拉加载...");// 上拉加载状态时的标签
                        teacherteam_list_contents.getLoadingLayoutProxy()
                                .setReleaseLabel("松开加载更多...");// 松开加载加载时的标签
                        teacherteam_list_contents.setLastUpdatedLabel(label);
                        // Pull-up asks for the page after from; getData builds the page number
                        // from the field, not from the argument it is passed.
                        new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(1500);
                                    getData(from);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            ;
                        }.start();
                    }
                });

        /** 加载操作建议列表 **/
        teacherteam_list_contents2 = (PullToRefreshListView) findViewById(R.id.lv_opts);
        teacherteam_list_contents2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Suggestions use the same position rule and extra keys, but time comes from
                // getCreatetime and the target is JianyiXangQingActivity.
                Intent intent = new Intent(TabhostActivity.this, JianyiXangQingActivity.class);
                Bundle bundle = new Bundle();
                //这里应该是字符串
                bundle.putString("id", jianyiBeans.get(position - 1).getId());
                bundle.putString("title", jianyiBeans.get(position - 1).getTitle());
                bundle.putString("time", jianyiBeans.get(position - 1).getCreatetime());
                bundle.putString("author", jianyiBeans.get(position - 1).getAuthor());
                bundle.putString("thumbnail", jianyiBeans.get(position - 1).getAvatar());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        teacherteam_list_contents2.setMode(PullToRefreshBase.Mode.BOTH);// 设置刷新模式
        // 监听刷新
        teacherteam_list_contents2
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(TabhostActivity.this, System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // 设置上次刷新的时间
                        teacherteam_list_contents2.getLoadingLayoutProxy()
                                .setRefreshingLabel("正在刷新...");// 正在刷新时的标签
                        teacherteam_list_contents2.getLoadingLayoutProxy()
                                .setPullLabel("下拉刷新...");// 下来刷新的标签
                        teacherteam_list_contents2.getLoadingLayoutProxy()
                                .setReleaseLabel("松开刷新...");// 释放刷新的标签
                        teacherteam_list_contents2.setLastUpdatedLabel(label);
                        // Same as tab1's pull-down: clears the suggestions at once, then reloads
                        // page 1 after 1.5 seconds.
                        jianyiBeans.clear();
                        if (jianyiAdapter != null) jianyiAdapter.notifyDataSetChanged();
                        new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(1500);
                                    loadOptSuggestions();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            ;
                        }.start();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(TabhostActivity.this, System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        teacherteam_list_contents2.getLoadingLayoutProxy()
                                .setRefreshingLabel("正在加载...");// 正在加载状态时的标签
                        teacherteam_list_contents2.getLoadingLayoutProxy()
                                .setPullLabel("上拉加载...");// 上拉加载状态时的标签
                        teacherteam_list_contents2.getLoadingLayoutProxy()
                                .setReleaseLabel("松开加载更多...");// 松开加载加载时的标签
                        teacherteam_list_contents2.setLastUpdatedLabel(label);
                        // Loads the next suggestions page after the same 1.5 second pause.
                        new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(1500);
                                    getMessage(from2);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                });
        // Loads the first tab's list at start; the suggestions list waits for a tab switch.
        loadMaketComments();
        // Runs after the extras are read, because initBack shows nickname as the title.
        initBack();
    }
    /**
     * Always requests page 1 ("from" = 1) and restarts the tab's paging. The result, empty or
     * not, gets a new adapter and ends the refresh.
     */
    public void loadMaketComments(){
        Map<String,Object> paraMap = new HashMap<String,Object>();
        // tid selects the teacher, and from is the page number.
        paraMap.put("tid",uid);
        paraMap.put("from",1);
        // Resetting here means a later pull-up asks for page 2 again, even after several pages
        // were loaded.
        from = 1;
        ServerRequester servReq = new ServerRequester(this);
        servReq.get("Teacher.market_comments",paraMap,String.class,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                TeacherTeamService teacherTeamService=new TeacherTeamService(TabhostActivity.this);
                // The parsed page replaces the field; on error or cancel the field keeps its
                // previous list.
                teacherTeamContentBeans =teacherTeamService.getcontent(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // An empty first page also shows a toast.
                if(teacherTeamContentBeans.size()==0){
                    Toast.makeText(TabhostActivity.this,"暂无文章",Toast.LENGTH_SHORT).show();
                    TextView textView = new TextView(TabhostActivity.this);
                    textView.setText("暂无文章！");
                    textView.setTextSize(20);
                }
                    // Runs even for an empty page, so the list view is always rebound and the
                    // pull-down indicator stops.
                    loadingViews.setLoading(false);
                    teacherTeamContentAdapter =new TeacherTeamContentAdapter(TabhostActivity.this,teacherTeamContentBeans);
                    teacherteam_list_contents.setAdapter(teacherTeamContentAdapter);
                    teacherteam_list_contents.onRefreshComplete();
            }
        });
    }
    /**
     * Loads the next market-comments page, so the first pull-up after startup requests page 2.
     * The parsed page is appended to the existing list in onSuccess, which then raises from.
     */
    private void getData(int form) {
        Map<String,Object> paraMap = new HashMap<String,Object>();
        paraMap.put("tid",uid);
        // Example: from is 3 after two pull-ups, so this asks for page 4. from becomes 4 only in
        // onSuccess, so a failed request leaves it at 3 and the next pull-up asks for page 4
        // again.
        paraMap.put("from",from + 1);
        ServerRequester servReq = new ServerRequester(this);
        servReq.get("Teacher.market_comments",paraMap,String.class,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                TeacherTeamService teacherTeamService=new TeacherTeamService(TabhostActivity.this);
                wzBeanifo=teacherTeamService.getcontent(result);
                teacherTeamContentBeans.addAll(wzBeanifo);
                // Redraws through the adapter bound by loadMaketComments.
                teacherTeamContentAdapter.notifyDataSetChanged();
                from++;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Posts what = 1 so the handler hides the loader and ends the pull-up.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }
    /**
     * Suggestions counterpart of loadMaketComments: it always requests page 1 of "Teacher.opts"
     * and resets from2. In onFinished it binds a new JianyiAdapter, shows a toast for an empty
     * result and ends the refresh.
     */
    private void loadOptSuggestions() {
        Map<String,Object> paraMap = new HashMap<String,Object>();
        paraMap.put("tid",uid);
        paraMap.put("from",1);
        from2 = 1;
        ServerRequester servReq = new ServerRequester(this);
        servReq.get("Teacher.opts",paraMap,String.class,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String jsonStr) {
                JianyiService jianyiService=new JianyiService(TabhostActivity.this);
                // Replaces the list; a failed request leaves the previous list in place.
                jianyiBeans=jianyiService.getjianyiBeans(jsonStr);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if(jianyiBeans.size()==0){
                    Toast.makeText(TabhostActivity.this,"暂无建议",Toast.LENGTH_SHORT).show();
                }
                    // An empty result still gets bound, so the indicator stops and the list shows
                    // nothing.
                    loadingViews2.setLoading(false);
                    jianyiAdapter =new JianyiAdapter(TabhostActivity.this,jianyiBeans);
                    teacherteam_list_contents2.setAdapter(jianyiAdapter);
                    teacherteam_list_contents2.onRefreshComplete();

            }
        });
    }


    /**
     * Suggestions counterpart of getData: it requests the page after from2 of "Teacher.opts",
     * appends it and raises from2.
     */
    private void getMessage(int form) {
        Map<String,Object> paraMap = new HashMap<String,Object>();
        paraMap.put("tid",uid);
        // As in getData, from2 rises only after a successful page, so a failed pull-up asks for
        // the same page next time.
        paraMap.put("from",from2 + 1);
        ServerRequester servReq = new ServerRequester(this);
        servReq.get("Teacher.opts",paraMap,String.class,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String str) {
                JianyiService jianyiService=new JianyiService(TabhostActivity.this);
                Beaninfo=jianyiService.getjianyiBeans(str);
                jianyiBeans.addAll(Beaninfo);
                jianyiAdapter.notifyDataSetChanged();
                from2++;
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
            @Override
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {
                // Posts what = 2 to end the suggestions refresh.
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        });
    }
    /**
     * Sets the header title to nickname and makes the back image close the activity.
     */
    private void initBack() {
        layout = findViewById(R.id.include);
        imageBack = (ImageView) layout.findViewById(R.id.backImage);
        TextView textView = (TextView) layout.findViewById(R.id.titleText);
        textView.setText(nickname);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.backImage) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
