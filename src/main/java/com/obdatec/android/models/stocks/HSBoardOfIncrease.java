/*
 * Holds one industry board entry: the industry code and name, its total change ratio, the leading
 * stock's name, price and net change, plus a code. Three constructors fill different subsets, and
 * any field not passed keeps its default, null for strings and 0.0 for doubles. Every field has a
 * setter, so callers can complete the object later. Instances are Serializable, and toString
 * prints all seven fields.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;

import java.io.Serializable;

public class HSBoardOfIncrease extends BaseModel implements Serializable{

    // 行业Code
    private String industryCode;
    // 行业名字
    private String name;
    // 行业总涨幅
    private double changeRatio;
    // 股票名字
    private String stockName;

    private double price;

    private double netChange;

    private String code;

    public HSBoardOfIncrease() {

    }

    /**
     * Fills only industryCode, code and name, leaving stockName null and the numeric fields at
     * 0.0.
     */
    public HSBoardOfIncrease(String industryCode, String code, String name) {
        this.industryCode = industryCode;
        this.code = code;
        this.name = name;
    }

    /**
     * Takes changeRatio before stockName and name, unlike the seven-argument form where name comes
     * second, so swapping the two string arguments would silently mix the industry name and the
     * stock name. code stays null.
     */
    public HSBoardOfIncrease(String industryCode, double changeRatio, String stockName, String name, double price, double netChange) {
        this.industryCode = industryCode;
        this.changeRatio = changeRatio;
        this.stockName = stockName;
        this.name = name;
        this.price = price;
        this.netChange = netChange;
    }

    /**
     * Fills every field, in the same order as the field declarations.
     */
    public HSBoardOfIncrease(String industryCode, String name, double changeRatio, String stockName, double price, double netChange, String code) {
        this.industryCode = industryCode;
        this.name = name;
        this.changeRatio = changeRatio;
        this.stockName = stockName;
        this.price = price;
        this.netChange = netChange;
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setChangeRatio(double changeRatio) {
        this.changeRatio = changeRatio;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setNetChange(double netChange) {
        this.netChange = netChange;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public double getChangeRatio() {
        return changeRatio;
    }

    public String getStockName() {
        return stockName;
    }

    public double getPrice() {
        return price;
    }

    public double getNetChange() {
        return netChange;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "HSBoardOfIncrease{" +
                "industryCode='" + industryCode + '\'' +
                ", name='" + name + '\'' +
                ", changeRatio=" + changeRatio +
                ", stockName='" + stockName + '\'' +
                ", price=" + price +
                ", netChange=" + netChange +
                ", code='" + code + '\'' +
                '}';
    }
}
