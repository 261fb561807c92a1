/*
 * Holds one row of three text values, dividenDataNianDu, dividenDataFangAn and
 * dividenDataChuQuanRi. They are set together in the constructor, and each can be replaced through
 * its own setter.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;

public class StockProfileDividenBean extends BaseModel {
    /**
     * Stored as given: no field is parsed, trimmed or checked for null, so readers receive exactly
     * what the constructor or a setter supplied.
     */
    private String dividenDataNianDu;
    private String dividenDataFangAn;
    private String dividenDataChuQuanRi;

    public StockProfileDividenBean(String dividenDataNianDu, String dividenDataFangAn, String dividenDataChuQuanRi) {
        this.dividenDataNianDu = dividenDataNianDu;
        this.dividenDataFangAn = dividenDataFangAn;
        this.dividenDataChuQuanRi = dividenDataChuQuanRi;
    }

    public String getDividenDataNianDu() {
        return dividenDataNianDu;
    }

    public String getDividenDataFangAn() {
        return dividenDataFangAn;
    }

    public String getDividenDataChuQuanRi() {
        return dividenDataChuQuanRi;
    }

    public void setDividenDataNianDu(String dividenDataNianDu) {
        this.dividenDataNianDu = dividenDataNianDu;
    }

    public void setDividenDataFangAn(String dividenDataFangAn) {
        this.dividenDataFangAn = dividenDataFangAn;
    }

    public void setDividenDataChuQuanRi(String dividenDataChuQuanRi) {
        this.dividenDataChuQuanRi = dividenDataChuQuanRi;
    }

    @Override
    public String toString() {
        // Prints all three fields in declaration order with their values quoted, so an unset one
        // appears as 'null'.
        return "StockProfileDividenBean{" +
                "dividenDataNianDu='" + dividenDataNianDu + '\'' +
                ", dividenDataFangAn='" + dividenDataFangAn + '\'' +
                ", dividenDataChuQuanRi='" + dividenDataChuQuanRi + '\'' +
                '}';
    }
}
