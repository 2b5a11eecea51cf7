package com.fenbenex.xinlandelive.database.livedatabase;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A stock from castroom/ask_scrip_stock_code_list; Gson fills the fields by name. Fields are
 * package-private for AskStockCodeTable_Table, and an id of 0 marks a row not yet inserted.
 */
public class AskStockCodeTable extends BaseModel {
    long id;
    String stock_code;
    String stock_name;
    String stock_name_pinyin;

    public String getStock_code() {
        return stock_code;
    }

    public String getStock_name() {
        return stock_name;
    }
}
