/*
 * Lists teacher articles from the "Teacher.mkts" endpoint page by page and opens a detail screen
 * for the tapped one. loadData fetches page 1, replaces teacherTeamContentBeans and, when it
 * finishes, builds a new adapter and closes the header; it runs on creation and, after from is
 * reset to 1, on pull down. Pull up goes through getData, which asks for page from + 1, appends it
 * and advances from. Each pull waits 1.5 s on a separate thread before its request, and getData
 * closes the header through handler.
 */
package com.obdatec.android.controllers.fragments.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.news.TeacherTeamXiangqingActivity;
import com.obdatec.android.controllers.adapters.news.WeekHourAdapter;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.models.news.TeacherTeamContentBean;
import com.obdatec.android.services.news.WeekHourService;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.loadingview.LoadingView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeekHourFragment extends BaseFragment {
    private PullToRefreshListView listView;
    /**
     * Rows behind the list, also read by the click handler: loadData replaces the list, pull down
     * clears it and getData appends to it.
     */
    private ArrayList<TeacherTeamContentBean> teacherTeamContentBeans = new ArrayList<TeacherTeamContentBean>();
    private LoadingView loadingView;
    private View view;
    /**
     * Last page parsed by getData, held only until it is appended.
     */
    private ArrayList<TeacherTeamContentBean> Beaninfo;
    private WeekHourAdapter weekHourAdapter;
    /**
     * Number of the last page shown; page 1 comes from loadData, so it starts at 1 and pull down
     * sets it back to 1.
     */
    private int from = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getContext(), R.layout.frag_weekhour, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.weekhourlist);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TeacherTeamXiangqingActivity.class);
                Bundle bundle = new Bundle();
                // position - 1 because the first row of the underlying ListView is the refresh
                // header: tapping the first item gives position 1 and reads index 0.
                bundle.putString("id", teacherTeamContentBeans.get(position - 1).getId());
                bundle.putString("title", teacherTeamContentBeans.get(position - 1).getTitle());
                bundle.putString("time", teacherTeamContentBeans.get(position - 1).getTime());
                bundle.putString("author", teacherTeamContentBeans.get(position - 1).getAuthor());
                // The avatar is passed under the key thumbnail.
                bundle.putString("thumbnail", teacherTeamContentBeans.get(position - 1).getAvatar());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        loadingView = (LoadingView) view.findViewById(R.id.LoadingView);

        // BOTH enables both pull directions, so both listener methods below can fire.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {


                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                listView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
                listView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
                listView.getLoadingLayoutProxy().setReleaseLabel("松开刷新...");// Update the LastUpdatedLabel
                listView.setLastUpdatedLabel(label);
                // Clearing and resetting from happen at once, before the delayed reload, so the
                // next pull up asks for page 2.
                teacherTeamContentBeans.clear();
                weekHourAdapter.notifyDataSetChanged();
                from = 1;
                new Thread(){
                    public void run() {
                        try {
                            Thread.sleep(1500);
                            // loadData builds a fresh adapter when it finishes, replacing the one
                            // notified above.
                            loadData();
                        }catch (InterruptedException  e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                listView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
                listView.getLoadingLayoutProxy().setPullLabel("上拉加载...");
                listView.getLoadingLayoutProxy().setReleaseLabel("松开加载更多...");// Update the LastUpdatedLabel
                listView.setLastUpdatedLabel(label);
                new Thread(){
                    public void run() {
                        try {
                            Thread.sleep(1500);
                            getData(from);
                        }catch (InterruptedException  e) {
                            e.printStackTrace();
                        }
                    }
                }.start();


            }
        });
        loadData();

        return view;
    }

    private void getData(int form) {
        // Asks for the page after the last one shown and counts it once it arrives, so after page 1
        // the first pull up sends from = 2, and a failed one is asked for again.
        Map<String, Object> paraMap = new HashMap<String, Object>();
        paraMap.put("from", from + 1);
        ServerRequester servReq = new ServerRequester(getContext());
        servReq.get("Teacher.mkts", paraMap, String.class, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                WeekHourService weekHourService = new WeekHourService(getActivity());
                Beaninfo = weekHourService.getnewsListBeans(result);
                from += 1;
                // Appended after the existing rows with no duplicate check, then the adapter is
                // told to redraw.
                teacherTeamContentBeans.addAll(Beaninfo);
                weekHourAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Sent after success and error alike; handler hides the loading view and closes
                // the header.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        });

    }
    /**
     * Bound to the Looper of the thread that creates the fragment; only what = 1 is acted on.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            if (msg.what == 1) {

                //完成主界面更新,拿到数据
                loadingView.setLoading(false);
                listView.onRefreshComplete();

            }


        }
    };






    /**
     * Always asks for page 1; its result replaces the list rather than adding to it, and the view
     * work is done directly in onFinished, not through handler.
     */
    public void loadData() {
        final Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("from", 1);
        ServerRequester requester = new ServerRequester(getContext());
        requester.get("Teacher.mkts", paraMap, String.class, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                WeekHourService weekHourService = new WeekHourService(getActivity());
                // Replaces the field with the service's list; the adapter is rebuilt around it in
                // onFinished.
                teacherTeamContentBeans= weekHourService.getnewsListBeans(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

                loadingView.setLoading(false);

                // Runs after errors too, so an adapter is set over whatever
                // teacherTeamContentBeans then holds, for example the empty list left by pull
                // down.
                showTeacherTeamList();
                listView.onRefreshComplete();
            }
        });

    }



    /**
     * Creates a new adapter on each call and sets it on the list; the pull handlers then notify
     * this adapter.
     */
    public void showTeacherTeamList() {
        weekHourAdapter = new WeekHourAdapter(getActivity(), teacherTeamContentBeans);
        listView.setAdapter(weekHourAdapter);
    }

}
