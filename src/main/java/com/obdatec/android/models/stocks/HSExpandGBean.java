/*
 * Bundles one industry row for an expandable list: industry name, a name, its change ratio, and a
 * stock's name, price and net change. Values are set only through the constructor.
 */
package com.obdatec.android.models.stocks;

public class HSExpandGBean {

    private String industryName;
    private String name;
    private double changeRatio;
    private String stockName;
    private double price;
    private double netChange;

    public HSExpandGBean(String industryName, String name, double changeRatio, String stockName, double price, double netChange) {
        this.industryName = industryName;
        this.name = name;
        this.changeRatio = changeRatio;
        this.stockName = stockName;
        this.price = price;
        this.netChange = netChange;
    }
}
