/*
 * Name and value pair for one profile description item; only the value has a getter.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;

/**
 * 简况描述项：名称和值都是原始字符串。
 */
public class StockProfileDescrBean extends BaseModel {
    private String itemName;
    private String itemValue;

    public StockProfileDescrBean(String itemName, String itemValue) {
        this.itemName = itemName;
        this.itemValue = itemValue;
    }

    public String getItemValue() {
        return itemValue;
    }
}
