package com.fenbenex.xinlandelive.database.livedatabase;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A gift from castroom/gift_list; Gson fills the fields by name. Fields are package-private for
 * GiftTable_Table, and an id of 0 marks a row not yet inserted.
 */
public class GiftTable extends BaseModel {
    long id;
    Integer gift_id;
    String gift_name;
    Integer gift_price;
    String gift_img;

    public Integer getGift_id() {
        return gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public Integer getGift_price() {
        return gift_price;
    }

    public String getGift_img() {
        return gift_img;
    }
}
