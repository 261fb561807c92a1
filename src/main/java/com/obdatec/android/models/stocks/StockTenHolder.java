/*
 * Holds one entry of four text values: top10StockHolderDataCount, top10StockHolderDataHolder,
 * top10StockHolderDataVariety and top10StockHolderDataRatio. All four are set together in the
 * constructor. Each can be replaced independently through its setter. Nothing is parsed, so the
 * values stay exactly as supplied, null included.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;

public class StockTenHolder extends BaseModel {
    /**
     * Fields are declared as Count, Holder, Variety, Ratio, which is also the constructor's
     * argument order. Callers must pass them in that order, because all four are Strings and the
     * compiler cannot catch a swap.
     */
    private String top10StockHolderDataCount;
    private String top10StockHolderDataHolder;
    private String top10StockHolderDataVariety;
    private String top10StockHolderDataRatio;

    public StockTenHolder(String top10StockHolderDataCount, String top10StockHolderDataHolder, String top10StockHolderDataVariety, String top10StockHolderDataRatio) {
        this.top10StockHolderDataCount = top10StockHolderDataCount;
        this.top10StockHolderDataHolder = top10StockHolderDataHolder;
        this.top10StockHolderDataVariety = top10StockHolderDataVariety;
        this.top10StockHolderDataRatio = top10StockHolderDataRatio;
    }

    /**
     * Getters and setters are arranged Count, Holder, Ratio, Variety, which differs from the
     * constructor order, so match them by name rather than by position.
     */
    public String getTop10StockHolderDataCount() {
        return top10StockHolderDataCount;
    }

    public String getTop10StockHolderDataHolder() {
        return top10StockHolderDataHolder;
    }

    public String getTop10StockHolderDataRatio() {
        return top10StockHolderDataRatio;
    }

    public String getTop10StockHolderDataVariety() {
        return top10StockHolderDataVariety;
    }

    public void setTop10StockHolderDataCount(String top10StockHolderDataCount) {
        this.top10StockHolderDataCount = top10StockHolderDataCount;
    }

    public void setTop10StockHolderDataHolder(String top10StockHolderDataHolder) {
        this.top10StockHolderDataHolder = top10StockHolderDataHolder;
    }

    public void setTop10StockHolderDataRatio(String top10StockHolderDataRatio) {
        this.top10StockHolderDataRatio = top10StockHolderDataRatio;
    }

    public void setTop10StockHolderDataVariety(String top10StockHolderDataVariety) {
        this.top10StockHolderDataVariety = top10StockHolderDataVariety;
    }

    @Override
    public String toString() {
        // Lists Ratio before Variety, following the getters rather than the constructor.
        return "StockTenHolder{" +
                "top10StockHolderDataCount='" + top10StockHolderDataCount + '\'' +
                ", top10StockHolderDataHolder='" + top10StockHolderDataHolder + '\'' +
                ", top10StockHolderDataRatio='" + top10StockHolderDataRatio + '\'' +
                ", top10StockHolderDataVariety='" + top10StockHolderDataVariety + '\'' +
                '}';
    }
}
