/*
 * Holds a name with a price and a pecentOfInc value, all readable and replaceable through getters
 * and setters.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;

public class StockRank extends BaseModel {
    private String name;
    /**
     * price and pecentOfInc are primitive doubles, so unlike the String fields of the other beans
     * they can never be null.
     */
    private double price;
    private double pecentOfInc;

    public StockRank(String name, double price, double pecentOfInc) {
        this.name = name;
        this.price = price;
        this.pecentOfInc = pecentOfInc;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getPecentOfInc() {
        return pecentOfInc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPecentOfInc(double pecentOfInc) {
        this.pecentOfInc = pecentOfInc;
    }

    @Override
    public String toString() {
        // The doubles are printed unquoted in Double's own text form, for example 12.5 or 3.0,
        // while name is quoted.
        return "StockRank{" +
                "name='" + name + '\'' +
                ", price=" + price +
                ", pecentOfInc=" + pecentOfInc +
                '}';
    }
}
