/*
 * Holds one industry row: the industry name, its net change ratio as a string, the name of a
 * stock, and a code. The four-argument constructor sets all four values, the three-argument one
 * leaves code null, and the no-argument one leaves every field null for the setters to fill.
 * Instances are Serializable, and toString prints all four fields.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;

import java.io.Serializable;

public class IndustryInfo extends BaseModel implements Serializable{

    public IndustryInfo() {

    }

    public IndustryInfo(String name, String netChangeRatio, String stockName, String code) {

        this.name = name;
        this.netChangeRatio = netChangeRatio;
        this.stockName = stockName;
        this.code = code;
    }

    /**
     * Same as the four-argument form but without code, so getCode returns null unless setCode is
     * called later.
     */
    public IndustryInfo(String name, String netChangeRatio, String stockName) {
        this.name = name;
        this.netChangeRatio = netChangeRatio;
        this.stockName = stockName;
    }

    private String name;
    private String netChangeRatio;
    private String stockName;
    private String code;

    public String getName() {
        return name;
    }

    public String getNetChangeRatio() {
        return netChangeRatio;
    }

    public String getStockName() {
        return stockName;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetChangeRatio(String netChangeRatio) {
        this.netChangeRatio = netChangeRatio;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "IndustryInfo{" +
                "name='" + name + '\'' +
                ", netChangeRatio='" + netChangeRatio + '\'' +
                ", stockName='" + stockName + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
