/*
 * Holds a stockName with three double values, price, amplitudeRatio and netChangeRatio. All four
 * are set by the constructor, and each can be replaced through a setter.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;

/**
 * No toString override is declared, so printing an instance uses whatever BaseModel or Object
 * provides.
 */
public class TapeBean extends BaseModel {
    private String stockName;
    private double price;
    /**
     * These doubles are primitive, so they can never be null, and any conversion from text must
     * happen before construction.
     */
    private double amplitudeRatio;
    private double netChangeRatio;

    public TapeBean(String stockName, double price, double amplitudeRatio, double netChangeRatio) {
        this.stockName = stockName;
        this.price = price;
        this.amplitudeRatio = amplitudeRatio;
        this.netChangeRatio = netChangeRatio;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setAmplitudeRatio(double amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
    }

    public void setNetChangeRatio(double netChangeRatio) {
        this.netChangeRatio = netChangeRatio;
    }

    public String getStockName() {
        return stockName;
    }

    public double getPrice() {
        return price;
    }

    public double getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public double getNetChangeRatio() {
        return netChangeRatio;
    }
}
