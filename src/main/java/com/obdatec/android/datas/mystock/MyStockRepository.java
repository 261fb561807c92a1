/*
 * Deletes stock entries by symbol name. Every stored row whose f_symbolName equals the model's
 * value is removed, not just one row. Database errors are printed and not rethrown.
 */
package com.obdatec.android.datas.mystock;

import com.obdatec.android.datas.BaseRepository;
import com.obdatec.android.models.stocks.QueryStockBean;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 我的股票
 *
 */
public class MyStockRepository extends BaseRepository<QueryStockBean>{

    @Override
    public void delete(QueryStockBean model) {
        //f_symbolName
        try {
            this.getDb().delete(QueryStockBean.class, WhereBuilder.b("f_symbolName","=",model.getF_symbolName()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
