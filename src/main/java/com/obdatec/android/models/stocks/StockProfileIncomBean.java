/*
 * Holds three text values; only incomeDataShouRu is converted on read, and the other two are
 * returned as stored.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;
import com.obdatec.android.utils.DoubleUtils;

import java.text.DecimalFormat;

public class StockProfileIncomBean extends BaseModel {
    private String incomeDataShouRu;
    private String incomeDataZhuYing;
    private String incomeDataTongBi;

    public StockProfileIncomBean(String incomeDataShouRu, String incomeDataZhuYing, String incomeDataTongBi) {
        this.incomeDataShouRu = incomeDataShouRu;
        this.incomeDataZhuYing = incomeDataZhuYing;
        this.incomeDataTongBi = incomeDataTongBi;
    }


    // Raw income value scaled down by 10000
    public String getIncomeDataShouRu() {
        // Parsing happens on every call, so null text throws NullPointerException and non-numeric
        // text throws NumberFormatException here rather than in the constructor. The pattern 0.0#
        // gives one or two fraction digits with half-even rounding: 1.2345 reaching the format
        // prints as 1.23, and 5.0 prints as 5.0.
        return new DecimalFormat("0.0#").format(DoubleUtils.getDouble(Double.parseDouble(incomeDataShouRu) / 10000));
    }

    public String getIncomeDataTongBi() {
        return incomeDataTongBi;
    }

    public String getIncomeDataZhuYing() {
        return incomeDataZhuYing;
    }
    @Override
    public String toString() {
        // Shows the raw incomeDataShouRu text, not the scaled value from its getter.
        return "StockProfileIncomBean{" +
                "incomeDataShouRu='" + incomeDataShouRu + '\'' +
                ", incomeDataTongBi='" + incomeDataTongBi + '\'' +
                ", incomeDataZhuYing='" + incomeDataZhuYing + '\'' +
                '}';
    }
}
