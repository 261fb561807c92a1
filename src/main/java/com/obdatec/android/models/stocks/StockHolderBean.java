/*
 * Carries one record of five text values: capitalstructureTotal, capitalstructureA,
 * capitalstructureHolders, capitalstructureAvg and date. All five are set together by the
 * constructor. Each may later be overwritten through its own setter, so an instance can be patched
 * after creation. Nothing is parsed or validated.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;

public class StockHolderBean extends BaseModel {
    /**
     * Values are stored exactly as passed, null included, since neither the constructor nor the
     * setters check their input.
     */
    private String capitalstructureTotal;
    private String capitalstructureA;
    private String capitalstructureHolders;
    private String capitalstructureAvg;
    private String date;

    public StockHolderBean(String capitalstructureTotal, String capitalstructureA, String capitalstructureHolders, String capitalstructureAvg, String date) {
        this.capitalstructureTotal = capitalstructureTotal;
        this.capitalstructureA = capitalstructureA;
        this.capitalstructureHolders = capitalstructureHolders;
        this.capitalstructureAvg = capitalstructureAvg;
        this.date = date;
    }

    public String getCapitalstructureTotal() {
        return capitalstructureTotal;
    }

    public String getCapitalstructureA() {
        return capitalstructureA;
    }

    public String getCapitalstructureHolders() {
        return capitalstructureHolders;
    }

    public String getCapitalstructureAvg() {
        return capitalstructureAvg;
    }

    public String getDate() {
        return date;
    }

    /**
     * Each setter replaces one field and leaves the other four untouched; the setters need not be
     * called in any particular order.
     */
    public void setCapitalstructureTotal(String capitalstructureTotal) {
        this.capitalstructureTotal = capitalstructureTotal;
    }

    public void setCapitalstructureA(String capitalstructureA) {
        this.capitalstructureA = capitalstructureA;
    }

    public void setCapitalstructureAvg(String capitalstructureAvg) {
        this.capitalstructureAvg = capitalstructureAvg;
    }

    public void setCapitalstructureHolders(String capitalstructureHolders) {
        this.capitalstructureHolders = capitalstructureHolders;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        // Prints the five fields in declaration order with each value in single quotes, so a null
        // field shows as 'null'.
        return "StockHolderBean{" +
                "capitalstructureTotal='" + capitalstructureTotal + '\'' +
                ", capitalstructureA='" + capitalstructureA + '\'' +
                ", capitalstructureHolders='" + capitalstructureHolders + '\'' +
                ", capitalstructureAvg='" + capitalstructureAvg + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
