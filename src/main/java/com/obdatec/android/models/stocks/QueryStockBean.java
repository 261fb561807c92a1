/*
 * Holds one stock search result and is also the row type of the xUtils table mystock, with
 * exchange, symbol, symbol name and code as string columns and an int id column as key. The
 * four-argument constructor fills the string columns and leaves id unset. The no-argument
 * constructor lets the database layer build instances when it reads rows. isAdd has no column
 * annotation, so it is not stored: it starts false and is changed only through setIsAdd.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 查询股票的结果
 */
@Table(name = "mystock")
public class QueryStockBean extends BaseModel{

    @Column(name = "id" ,isId=true)
    private int ID;
    /**
     * 股票交易所
     */
    @Column(name = "f_exchange")
    private String f_exchange;
    /**
     * 股票代码
     */
    @Column(name = "f_symbol")
    private String f_symbol;
    /**
     * 股票名字
     */
    @Column(name = "f_symbolName")
    private String f_symbolName;
    /**
     * 股票代码
     */
    @Column(name = "f_code")
    private String f_code;
    /**
     * 是否已添加
     */
    private boolean isAdd  = false;

    public QueryStockBean() {

    }

    public QueryStockBean(String f_exchange, String f_symbol, String f_symbolName, String f_code) {
        this.f_exchange = f_exchange;
        this.f_symbol = f_symbol;
        this.f_symbolName = f_symbolName;
        this.f_code = f_code;
    }

    public String getF_symbol() {
        return f_symbol;
    }

    public String getF_symbolName() {
        return f_symbolName;
    }

    public int getID() {
        return ID;
    }

    public String getF_exchange() {
        return f_exchange;
    }

    public String getF_code() {
        return f_code;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    @Override
    public String toString() {
        return "QueryStockBean{" +
                "ID=" + ID +
                ", f_exchange='" + f_exchange + '\'' +
                ", f_symbol='" + f_symbol + '\'' +
                ", f_symbolName='" + f_symbolName + '\'' +
                ", f_code='" + f_code + '\'' +
                ", isAdd=" + isAdd +
                '}';
    }
}
