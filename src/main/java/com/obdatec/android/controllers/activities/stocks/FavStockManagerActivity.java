/*
 * Shows the user's saved stocks in a swipeable list, with a back button that closes the screen.
 * Every QueryStockBean row is read from MyStockRepository once in onCreate and handed to
 * SwipeListAdapter.
 */
package com.obdatec.android.controllers.activities.stocks;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.datas.mystock.MyStockRepository;
import com.obdatec.android.models.stocks.QueryStockBean;
import com.obdatec.android.views.swipe.SwipeListAdapter;

import java.util.List;

/**
 * 自选股管理
 */
public class FavStockManagerActivity extends BaseActivity {
    private TextView back;
    private ListView lv_stock_list;
    private List<QueryStockBean> myStockList;
    private SwipeListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favstock_mananger);
        // The list must be read before initView, which passes it to the adapter.
        initVariables();
        initView();
        loadDatas();
    }

    private void initVariables() {
        myStockList = selectFavStock();
    }


    private void initView() {
        back = (TextView) this.findViewById(R.id.tv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavStockManagerActivity.this.finish();
            }
        });
        lv_stock_list = (ListView) this.findViewById(R.id.lv_stock_list);
        mAdapter = new SwipeListAdapter(FavStockManagerActivity.this, myStockList);
        lv_stock_list.setAdapter(mAdapter);

    }

    private void loadDatas() {

    }

    /**
     * Builds a new repository on each call and returns every stored QueryStockBean row; this
     * screen calls it only once, from onCreate.
     */
    private List<QueryStockBean> selectFavStock() {
        MyStockRepository myStockRep = new MyStockRepository();
        return myStockRep.findAll(QueryStockBean.class);
    }


}
