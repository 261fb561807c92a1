/*
 * Holds one stock quote as display-ready text. Fifteen String fields covering prices, changes,
 * volumes and ratios are filled once through one of three constructors and then read back through
 * getters. No field is parsed or checked, and since there are no setters, a quote is replaced
 * rather than edited. The constructors differ only in how many trailing fields they fill, and any
 * field left out stays null.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;

public class StockBean extends BaseModel {
    /**
     * Every quote value is kept as the text it was given. Callers that need arithmetic must parse
     * it themselves and cope with null or non-numeric text.
     */
    private String close;
    private String netChange;
    private String netChangeRatio;
    private String preClose;
    private String volume;
    private String turnoverRatio;
    private String high;
    private String low;
    private String inside;
    private String outside;
    private String currencyValue;
    private String capitalization;
    private String amount;
    private String peratio;
    private String open;

    /**
     * Quote-only form: high, low, inside, outside, currencyValue, capitalization, amount, peratio
     * and open all remain null, so their getters return null for beans built this way.
     */
    public StockBean(String close, String netChange, String netChangeRatio, String preClose, String volume, String turnoverRatio) {
        this.close = close;
        this.netChange = netChange;
        this.netChangeRatio = netChangeRatio;
        this.preClose = preClose;
        this.volume = volume;
        this.turnoverRatio = turnoverRatio;
    }

    /**
     * Fills every field except open, which stays null; use the fifteen-argument constructor when
     * an open value is available.
     */
    public StockBean(String close, String netChange, String netChangeRatio, String preClose, String volume, String turnoverRatio, String high, String low, String inside, String outside, String currencyValue, String capitalization, String amount, String peratio) {
        this.close = close;
        this.netChange = netChange;
        this.netChangeRatio = netChangeRatio;
        this.preClose = preClose;
        this.volume = volume;
        this.turnoverRatio = turnoverRatio;
        this.high = high;
        this.low = low;
        this.inside = inside;
        this.outside = outside;
        this.currencyValue = currencyValue;
        this.capitalization = capitalization;
        this.amount = amount;
        this.peratio = peratio;
    }

    /**
     * Sets all fifteen fields, in the same argument order as the shorter constructors with open
     * appended last.
     */
    public StockBean(String close, String netChange, String netChangeRatio, String preClose, String volume, String turnoverRatio, String high, String low, String inside, String outside, String currencyValue, String capitalization, String amount, String peratio, String open) {
        this.close = close;
        this.netChange = netChange;
        this.netChangeRatio = netChangeRatio;
        this.preClose = preClose;
        this.volume = volume;
        this.turnoverRatio = turnoverRatio;
        this.high = high;
        this.low = low;
        this.inside = inside;
        this.outside = outside;
        this.currencyValue = currencyValue;
        this.capitalization = capitalization;
        this.amount = amount;
        this.peratio = peratio;
        this.open = open;
    }

    /**
     * Returns the stored text unchanged; the same holds for every getter below, none of which
     * formats, defaults or converts.
     */
    public String getClose() {
        return close;
    }

    public String getNetChange() {
        return netChange;
    }

    public String getNetChangeRatio() {
        return netChangeRatio;
    }

    public String getPreClose() {
        return preClose;
    }

    public String getVolume() {
        return volume;
    }

    public String getTurnoverRatio() {
        return turnoverRatio;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getInside() {
        return inside;
    }

    public String getOutside() {
        return outside;
    }

    public String getCurrencyValue() {
        return currencyValue;
    }

    public String getCapitalization() {
        return capitalization;
    }

    public String getAmount() {
        return amount;
    }

    public String getPeratio() {
        return peratio;
    }

    public String getOpen() {
        return open;
    }

    @Override
    public String toString() {
        // Lists all fifteen fields in declaration order, each wrapped in single quotes, so a field
        // left unset by a shorter constructor appears as open='null'.
        return "StockBean{" +
                "close='" + close + '\'' +
                ", netChange='" + netChange + '\'' +
                ", netChangeRatio='" + netChangeRatio + '\'' +
                ", preClose='" + preClose + '\'' +
                ", volume='" + volume + '\'' +
                ", turnoverRatio='" + turnoverRatio + '\'' +
                ", high='" + high + '\'' +
                ", low='" + low + '\'' +
                ", inside='" + inside + '\'' +
                ", outside='" + outside + '\'' +
                ", currencyValue='" + currencyValue + '\'' +
                ", capitalization='" + capitalization + '\'' +
                ", amount='" + amount + '\'' +
                ", peratio='" + peratio + '\'' +
                ", open='" + open + '\'' +
                '}';
    }
}
