/*
 * Holds one report entry as three text values, date, institutionName and rank. They are set in the
 * constructor, and each can be replaced through a setter.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;

public class StockReportBean extends BaseModel {
    private String date;
    private String institutionName;
    /**
     * rank is text, not a number, so any ordering by it compares characters: "10" sorts before
     * "9".
     */
    private String rank;

    public StockReportBean(String date, String institutionName, String rank) {
        this.date = date;
        this.institutionName = institutionName;
        this.rank = rank;
    }

    public String getDate() {
        return date;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getRank() {
        return rank;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    @Override
    public String toString() {
        // Prints the three fields quoted, in declaration order.
        return "StockReportBean{" +
                "date='" + date + '\'' +
                ", institutionName='" + institutionName + '\'' +
                ", rank='" + rank + '\'' +
                '}';
    }
}
