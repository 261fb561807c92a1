/*
 * Represents a favourite stock stored in the xUtils table mystockinfo, with prices kept as strings
 * and the percentage change precomputed as a double. The five-argument constructor parses price
 * and last_close to derive priceLimits, while the no-argument constructor leaves it at 0 for the
 * database layer to fill from its column. isAdd has no column annotation, so it is not stored and
 * starts false for every instance.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 收藏的股票信息
 */
@Table(name = "mystockinfo")
public class FavStockInfo extends BaseModel{
    @Column(name = "id" ,isId=true)
    private int ID;
    /** 股票代码 */
    @Column(name = "code")
    private String code;
    /** 股票名称 */
    @Column(name = "name")
    private String name;
    /** 当前价格 */
    @Column(name = "price")
    private String price;
    /** 开盘价格 */
    @Column(name = "open")
    private String open;
    /** 收盘价格 */
    @Column(name = "last_close")
    private String last_close;
    /** 涨跌幅度 */
    @Column(name = "priceLimits")
    private double priceLimits;
    // 是否选中

    private boolean isAdd = false;

    public FavStockInfo() {

    }

    public FavStockInfo(String code, String name, String price, String open, String last_close) {
        this.code = code;
        this.name = name;
        this.price = price;
        this.open = open;
        this.last_close = last_close;

        // price and last_close must parse as numbers, otherwise parseDouble throws. A price of 0
        // gives 0, and equal prices give 0; otherwise the change is taken relative to last_close,
        // e.g. price 10.5 and last_close 10 give (10.5 - 10) * 100 / 10 = 5.0. If last_close is 0
        // while price is not, the double division yields an infinite value.
        if (Double.parseDouble(price) == 0) {
            priceLimits = 0;
        } else if (Double.parseDouble(price) == Double.parseDouble(last_close)) {
            priceLimits = 0;
        } else {
            priceLimits = (Double.parseDouble(price) - Double.parseDouble(last_close)) * 100 / Double.parseDouble(last_close);
        }

    }

    public int getID() {
        return ID;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }


    public String getLast_close() {
        return last_close;
    }

    public String getOpen() {
        return open;
    }


    public boolean isAdd() {
        return isAdd;
    }


    @Override
    public String toString() {
        return "FavStockInfo{" +
                "ID=" + ID +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", open='" + open + '\'' +
                ", last_close='" + last_close + '\'' +
                ", priceLimits=" + priceLimits +
                ", isAdd=" + isAdd +
                '}';
    }

    public double getPriceLimits() {
        return priceLimits;
    }
}
