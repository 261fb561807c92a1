/*
 * Holds one stock row of an industry's second-level list, with name, code, price and change ratio
 * kept as strings exactly as supplied. The four-argument constructor leaves exchange null, and
 * there is no setter for it, so only the five-argument constructor gives it a value. Instances are
 * Serializable, and toString prints all five fields.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;

import java.io.Serializable;

/**
 * 二级目录列表
 */

public class ChildIndustryInfo extends BaseModel implements Serializable{

    private String stockName;
    private String stockCode;
    private String price;
    private String netChangeRatio;
    private String exchange;


    public ChildIndustryInfo(String stockName, String stockCode, String price, String netChangeRatio) {
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.price = price;
        this.netChangeRatio = netChangeRatio;
    }

    /**
     * Same fields as the four-argument form plus exchange, which comes first here; the remaining
     * arguments keep the same order.
     */
    public ChildIndustryInfo(String exchange, String stockName, String stockCode, String price, String netChangeRatio) {
        this.exchange = exchange;
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.price = price;
        this.netChangeRatio = netChangeRatio;
    }

    /**
     * Leaves every field null until the setters are called; exchange stays null because it has no
     * setter.
     */
    public ChildIndustryInfo() {

    }

    public String getExchange() {
        return exchange;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getPrice() {
        return price;
    }

    public String getNetChangeRatio() {
        return netChangeRatio;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setNetChangeRatio(String netChangeRatio) {
        this.netChangeRatio = netChangeRatio;
    }

    @Override
    public String toString() {
        return "ChildIndustryInfo{" +
                "exchange='" + exchange + '\'' +
                ", stockName='" + stockName + '\'' +
                ", stockCode='" + stockCode + '\'' +
                ", price='" + price + '\'' +
                ", netChangeRatio='" + netChangeRatio + '\'' +
                '}';
    }
}
