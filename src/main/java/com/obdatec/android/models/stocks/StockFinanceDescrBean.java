/*
 * Name and value pair for one finance description item; only the value has a getter.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;

/**
 * 财务描述项：名称和值都是原始字符串。
 */
public class StockFinanceDescrBean extends BaseModel {
    private String itemName;
    private String itemValue;

    public StockFinanceDescrBean(String itemName, String itemValue) {
        this.itemName = itemName;
        this.itemValue = itemValue;
    }

    public String getItemValue() {
        return itemValue;
    }
}
