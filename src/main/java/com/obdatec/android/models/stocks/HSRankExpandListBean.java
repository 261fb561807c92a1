/*
 * Holds one stock of an expandable ranking list, with exchange, name and code as strings and
 * price, change ratio, turnover ratio and volume ratio as doubles. Four constructors fill
 * different subsets and leave the rest at null or 0.0. exchange, turnoverRatio and volumeRatio
 * have no setters, so they keep whatever the constructor gave them. Instances are Serializable,
 * and toString prints all seven fields.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;

import java.io.Serializable;

public class HSRankExpandListBean extends BaseModel implements Serializable{

    private String stockName;
    private String stockCode;
    private double price;
    private double netChangeRatio;
    private String exchange;
    //换手率
    private double turnoverRatio;
    //量比
    private double volumeRatio;

    /**
     * Identity only: price and every ratio stay 0.0.
     */
    public HSRankExpandListBean(String exchange, String stockName, String stockCode) {
        this.exchange = exchange;
        this.stockName = stockName;
        this.stockCode = stockCode;
    }

    /**
     * Leaves exchange null and both extra ratios at 0.0.
     */
    public HSRankExpandListBean(String stockName, String stockCode, double price, double netChangeRatio) {
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.price = price;
        this.netChangeRatio = netChangeRatio;
    }

    public HSRankExpandListBean(String exchange, String stockName, String stockCode, double price, double netChangeRatio) {
        this.exchange = exchange;
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.price = price;
        this.netChangeRatio = netChangeRatio;
    }

    /**
     * The only constructor that sets turnoverRatio and volumeRatio. Its argument order differs
     * from the others: stockCode and price come before stockName, so passing name and code in the
     * usual order would swap them without any error.
     */
    public HSRankExpandListBean(String exchange, String stockCode, double price, String stockName, double netChangeRatio,double turnoverRatio,double volumeRatio) {
        this.exchange = exchange;
        this.stockCode = stockCode;
        this.price = price;
        this.stockName = stockName;
        this.netChangeRatio = netChangeRatio;

        this.turnoverRatio = turnoverRatio;
        this.volumeRatio = volumeRatio;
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

    public double getPrice() {
        return price;
    }

    public double getNetChangeRatio() {
        return netChangeRatio;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setNetChangeRatio(double netChangeRatio) {
        this.netChangeRatio = netChangeRatio;
    }

    public double getVolumeRatio() {
        return volumeRatio;
    }

    public double getTurnoverRatio() {
        return turnoverRatio;
    }

    @Override
    public String toString() {
        return "HSRankExpandListBean{" +
                "exchange='" + exchange + '\'' +
                ", stockName='" + stockName + '\'' +
                ", stockCode='" + stockCode + '\'' +
                ", price=" + price +
                ", netChangeRatio=" + netChangeRatio +
                ", turnoverRatio=" + turnoverRatio +
                ", volumeRatio=" + volumeRatio +
                '}';
    }
}
