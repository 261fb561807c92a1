/*
 * Shows a paged list of stock-school articles with pull-down refresh and pull-up loading, and
 * opens an article's detail screen on tap. loadData fetches page 1, replaces hotNewsBeans and
 * builds a new adapter over it. getData fetches the next page, appends it to that same list,
 * notifies the adapter and then advances from. Each pull gesture waits 1.5 seconds on a worker
 * thread before starting its request, and each request's onFinished ends the refresh animation,
 * getData's through the handler.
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
import com.obdatec.android.controllers.adapters.news.StockSchoolAdapter;
import com.obdatec.android.models.news.HotNewsBean;
import com.obdatec.android.services.news.StockSchoolService;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.loadingview.LoadingView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StockSchoolActivity extends BaseActivity {
    private ImageView imageBack;
    private View layout;
    private PullToRefreshListView stockschoollist;
    private LoadingView loadingView;
    /**
     * Rows of the list. loadData swaps in a new list object and later pages are appended to it, so
     * the adapter is rebuilt after each loadData, as showStockSchoolList does.
     */
    private ArrayList<HotNewsBean>hotNewsBeans = new ArrayList<>();
    private ArrayList<HotNewsBean>Beaninfo;
    private StockSchoolAdapter fristListAdapter;
    /**
     * The last page shown. Pulling down resets it to 1. getData asks for the page after it, so the
     * first pull-up requests page 2, and increments it once that page has come.
     */
    private int from = 1;
    /**
     * Created in a field initializer while the activity is built, this Handler is bound to the
     * main thread's looper, so message 1 stops both indicators on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                loadingView.setLoading(false);
                stockschoollist.onRefreshComplete();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockschool);
        loadingView=(LoadingView)findViewById(R.id.LoadingView);
        stockschoollist=(PullToRefreshListView)findViewById(R.id.stockschool_list);
        stockschoollist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(StockSchoolActivity.this, StockSchoolContentActivity.class);
                Bundle bundle=new Bundle();
                // Row positions run one ahead of the data list, so position 1 maps to hotNewsBeans
                // index 0.
                bundle.putInt("id",hotNewsBeans.get(position-1).getId());
                bundle.putString("title",hotNewsBeans.get(position-1).getTitle());
                bundle.putString("createtime",hotNewsBeans.get(position-1).getCreatetime());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        initBack();
        loadData();
        // BOTH turns on pull-down refresh and pull-up loading for the same list.
        stockschoollist.setMode(PullToRefreshBase.Mode.BOTH);
        stockschoollist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(StockSchoolActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                stockschoollist.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
                stockschoollist.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
                stockschoollist.getLoadingLayoutProxy().setReleaseLabel("松开刷新...");
                stockschoollist.setLastUpdatedLabel(label);
                // Clearing empties the visible list at once, and the notify keeps the adapter in
                // step with the emptied list until loadData replaces both.
                hotNewsBeans.clear();
                if (fristListAdapter != null) fristListAdapter.notifyDataSetChanged();
                // the list restarts at the first page, so paging starts over too
                from = 1;
                new Thread() {
                    public void run() {
                        try {
                            // The delay and the request start run off the UI thread; view updates
                            // happen later in the request callbacks.
                            Thread.sleep(1500);
                            loadData();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    ;
                }.start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(StockSchoolActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                stockschoollist.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
                stockschoollist.getLoadingLayoutProxy().setPullLabel("上拉加载...");
                stockschoollist.getLoadingLayoutProxy().setReleaseLabel("松开加载更多...");
                stockschoollist.setLastUpdatedLabel(label);
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(1500);
                            // The argument is not read by getData, which takes the page number
                            // from the from field.
                            getData(from);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    ;
                }.start();

            }
        });
    }
    /*    上啦加载*/
    private void getData(int form) {
        // The page after the last one shown: with from = 1 the call asks for page 2.
        Map<String, Object> paraMap = new HashMap<String, Object>();
        // Example: after the first load from is 1, so this asks for page 2; on success from
        // becomes 2, and the next pull-up asks for page 3.
        paraMap.put("from", from + 1);
        ServerRequester servReq = new ServerRequester(StockSchoolActivity.this);
        servReq.get("StockSchool.get_list", paraMap, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                StockSchoolService stockSchoolService = new StockSchoolService(StockSchoolActivity.this);
                Beaninfo = stockSchoolService.getHotNewsBeans(result);
                // Appends to the list the current adapter was built on, which then redraws.
                hotNewsBeans.addAll(Beaninfo);
                fristListAdapter.notifyDataSetChanged();
                // from advances only on success, so a failed load asks for the same page again on
                // the next pull-up.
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
                // The end of loading is posted to the main-thread handler instead of touching the
                // views from this callback.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }

        });
    }
    public void loadData() {
        Map<String, Object> paraMap = new HashMap<String, Object>();
        // Always the first page, whatever from holds.
        paraMap.put("from",1);
        ServerRequester servReq = new ServerRequester(StockSchoolActivity.this);
        servReq.get("StockSchool.get_list", paraMap, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                StockSchoolService stockSchoolService=new StockSchoolService(StockSchoolActivity.this);
                // Replaces the list object. If the request fails, the previous list stays, which
                // is empty after a pull-down.
                hotNewsBeans =  stockSchoolService.getHotNewsBeans(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // This runs after success or failure, so the adapter is rebuilt and the refresh
                // ends even when the request failed.
                loadingView.setLoading(false);
                showStockSchoolList();
                stockschoollist.onRefreshComplete();
            }
        });

    }
    public void showStockSchoolList(){
        fristListAdapter=new StockSchoolAdapter(StockSchoolActivity.this,hotNewsBeans);
        stockschoollist.setAdapter(fristListAdapter);
    }

    private void initBack() {
        layout=findViewById(R.id.include);
        imageBack=(ImageView)layout.findViewById(R.id.backImage);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId()==R.id.backImage){
                    finish();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // finish is requested before the default back handling runs.
        finish();
        super.onBackPressed();
    }
}
