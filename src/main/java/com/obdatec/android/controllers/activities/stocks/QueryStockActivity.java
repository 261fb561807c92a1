/*
 * Lets the user search stocks by keyword and open one result's detail screen. Each change to the
 * search box's text builds a new parameter map holding the whole current text and sends a
 * Stock.search request. A successful response is parsed by ZiXuanService into queryStockBeans and
 * shown through a new adapter built on that list, so list positions match its indices. Tapping a
 * row passes that row's exchange, name and symbol to StockDetailActivity. Leaving by the back
 * image or the back key returns a result Intent that says whether the local repository holds any
 * QueryStockBean rows.
 */
package com.obdatec.android.controllers.activities.stocks;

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
import com.obdatec.android.controllers.adapters.zixuan.QueryStockListAdapter;
import com.obdatec.android.datas.mystock.MyStockRepository;
import com.obdatec.android.events.EventProxy;
import com.obdatec.android.events.stock.RefreshAnimaEvent;
import com.obdatec.android.models.stocks.HSRankExpandListBean;
import com.obdatec.android.models.stocks.QueryStockBean;
import com.obdatec.android.services.stocks.ZiXuanService;
import com.obdatec.android.utils.networks.ServerRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/** 股票查询  */
public class QueryStockActivity extends BaseActivity {
    /**
     * Local store that backMethod queries on exit, to count the saved QueryStockBean rows.
     */
    private MyStockRepository myStockRepository;
    private Map<String, Object> paraMap;
    /**
     * Results of the latest successful search. Each response replaces the list rather than merging
     * into it, and the item click listener reads it by position.
     */
    private ArrayList<QueryStockBean> queryStockBeans;
    private ImageView back;

    EditText et_select;
    ListView queryStockList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_stock);
        findViewById(R.id.title_refresh).setVisibility(View.GONE);

        back = (ImageView) findViewById(R.id.backImage);
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setText("股票查询");
        findViewById(R.id.searchImage).setVisibility(View.GONE);

        et_select = (EditText) findViewById(R.id.et_select);
        queryStockList = (ListView) findViewById(R.id.lv_select_list);
        myStockRepository = new MyStockRepository();

        et_select.addTextChangedListener(new TextChangeWatcher());
        queryStockList.setOnItemClickListener(new QueryOnItemClickListener());
        back.setOnClickListener(new BackOnClickListener());
    }


    /**
     * 查询列表数据
     */
    private void fetchQueryData(Map<String, Object> paraMap) {
        EventProxy.post(new RefreshAnimaEvent("start"));
        ServerRequester servReq = new ServerRequester();
        servReq.get("Stock.search", paraMap, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ZiXuanService service = new ZiXuanService(QueryStockActivity.this);
                queryStockBeans = service.getSelectStocksData(result);
                // The adapter is replaced only when the parse result is non-null; otherwise the
                // list view keeps showing the rows from the previous search.
                if (null != queryStockBeans)
                    queryStockList.setAdapter(new QueryStockListAdapter(QueryStockActivity.this, queryStockBeans));
            }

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

    @Override
    public void onBackPressed() {
        // Sets the result before super.onBackPressed, so the caller receives the selectnumber
        // extra.
        backMethod();
        super.onBackPressed();
    }

    /**
     * Sets result code 0 with a boolean selectnumber extra, then finishes. The extra is true when
     * the repository counts at least one QueryStockBean row: 3 rows gives true, 0 rows gives
     * false. If count() throws DbException, the trace is printed and no result is set here.
     */
    private void backMethod() {
        try {
            if (myStockRepository.getSelector(QueryStockBean.class).count() > 0) {
                Intent intent = new Intent();
                intent.putExtra("selectnumber", true);
                setResult(0, intent);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("selectnumber", false);
                setResult(0, intent);
                finish();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private class BackOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            backMethod();
        }
    }

    private class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged receives the full current text, so typing "b" after "a" sends kw="ab".
            // The CharSequence is stored as is, not converted to a String.
            paraMap = new HashMap<String, Object>();
            paraMap.put("kw", s);
            fetchQueryData(paraMap);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private class QueryOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes queryStockBeans directly, which lines up because the adapter shown
            // was built from that same list.
            Intent intent = new Intent(QueryStockActivity.this, StockDetailActivity.class);
            Bundle bundle = new Bundle();
            /**查询股票列表点击进入股票详情*/
            String exchange = queryStockBeans.get(position).getF_exchange();
            String stockName = queryStockBeans.get(position).getF_symbolName();
            String stockCode = queryStockBeans.get(position).getF_symbol();
            HSRankExpandListBean hsRankExpandListBean = new HSRankExpandListBean(exchange, stockName, stockCode);
            // The bean goes under the rank_child_search key, the same key and bean type
            // RankBoardDetailActivity uses for its rows.
            bundle.putSerializable("rank_child_search", hsRankExpandListBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
