/*
 * Runs the app's entry-time requests on top of the version check inherited from
 * CheckVersionModelImpl: reading user info, syncing the gift and ask-stock-code lists into
 * LiveDatabase, uploading a favorite cast room and fetching the Android config. The two list syncs
 * send the signature stored in LiveApplication when there is one, and pass the server's returned
 * signature to the listener's save callbacks. When a returned list is non-empty, the matching
 * table is emptied and refilled in one async transaction.
 */
package com.fenbenex.xinlandelive.model.impl;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.bean.AndroidConfig;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.UserInfo;
import com.fenbenex.xinlandelive.database.livedatabase.AskStockCodeTable;
import com.fenbenex.xinlandelive.database.livedatabase.GiftTable;
import com.fenbenex.xinlandelive.database.livedatabase.LiveDatabase;
import com.fenbenex.xinlandelive.model.EntryModel;
import com.fenbenex.xinlandelive.model.listener.OnEntryListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

/**
 * Using OnEntryListener as the inherited listener type makes checkVersion available here,
 * reporting to the same listener as the methods below.
 */
public class EntryModelImpl extends CheckVersionModelImpl<OnEntryListener> implements EntryModel {


    public EntryModelImpl(OnEntryListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void readUserInfo() {
        new SStarRequestBuilder<UserInfo>()
                .url(UrlHelper.getApiUrl("user/info"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<UserInfo>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<UserInfo>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<UserInfo> userInfo) {
                        if (getListener() != null) {
                            getListener().onReadUserInfoSuccess(userInfo.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer errorNum, String errorMsg, VolleyError error) {

                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    @Override
    public void getGiftList() {
        SStarRequestBuilder builder = new SStarRequestBuilder<>();
        String signature = LiveApplication.getInstance().getGiftSignature();
        // TextUtils.isEmpty treats null and "" alike, so with no stored signature the parameter is
        // left out entirely rather than sent blank.
        if(!TextUtils.isEmpty(signature)){
            builder.addParams("signature", signature);
        }
        builder.url(UrlHelper.getApiUrl("castroom/gift_list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<GiftTable>>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarRequestListener<List<GiftTable>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<GiftTable>> bean) {
                        if (getListener() != null) {
                            // The new signature is passed on before the list is examined, so the
                            // listener receives it even when no gifts come back.
                            getListener().onSaveGiftSignature(bean.getSignature());
                        }
                        final List<GiftTable> giftTables = bean.getData();
                        // A null or empty list leaves the stored gift table as it is; only a
                        // non-empty list replaces it.
                        if (giftTables != null && giftTables.size() > 0) {
                            FlowManager.getDatabase(LiveDatabase.class)
                                    .beginTransactionAsync(new ITransaction() {
                                        @Override
                                        public void execute(DatabaseWrapper databaseWrapper) {
                                            // Passing null for the where clause and its arguments
                                            // deletes every row of the table; stripQuotes gives
                                            // delete the table name without its quoting.
                                            databaseWrapper.delete(
                                                    QueryBuilder.stripQuotes(FlowManager.getTableName(GiftTable.class)), null, null);
                                            for (GiftTable giftTable : giftTables) {
                                                giftTable.save();
                                            }
                                        }
                                    })
                                    .build().execute();
                        }

                    }

                    @Override
                    public void onFailure(Integer errorNum, String errorMsg, VolleyError error) {

                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    @Override
    public void getAskStockCodeList() {
        SStarRequestBuilder builder = new SStarRequestBuilder<>();
        String signature = LiveApplication.getInstance().getAskStockCodeSignature();
        if (!TextUtils.isEmpty(signature)) {
            builder.addParams("signature", signature);
        }
        builder.url(UrlHelper.getApiUrl("castroom/ask_scrip_stock_code_list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<AskStockCodeTable>>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarRequestListener<List<AskStockCodeTable>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<AskStockCodeTable>> bean) {
                        if (getListener() != null) {
                            // The signature reaches the listener before the list is checked, so it
                            // is passed on even when the list is empty.
                            getListener().onSaveAskStockCodeSignature(bean.getSignature());
                        }
                        final List<AskStockCodeTable> askStockCodeTables = bean.getData();
                        // Only a non-empty list replaces the stored stock code rows; otherwise the
                        // table keeps its previous contents.
                        if (askStockCodeTables != null && askStockCodeTables.size() > 0) {
                            FlowManager.getDatabase(LiveDatabase.class)
                                    .beginTransactionAsync(new ITransaction() {
                                        @Override
                                        public void execute(DatabaseWrapper databaseWrapper) {
                                            // Clears every stock code row inside the transaction
                                            // before the new rows are saved, so the table holds
                                            // only this reply's entries.
                                            databaseWrapper.delete(
                                                    QueryBuilder.stripQuotes(FlowManager.getTableName(AskStockCodeTable.class)), null, null);
                                            for (AskStockCodeTable askStockCodeTable : askStockCodeTables) {
                                                askStockCodeTable.save();
                                            }
                                        }
                                    })
                                    .build().execute();
                        }

                    }

                    @Override
                    public void onFailure(Integer errorNum, String errorMsg, VolleyError error) {

                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    @Override
    public void uploadFavorite(String favoriteCastRoomNum) {
        new SStarRequestBuilder<>()
                .url(UrlHelper.getApiUrl("user/add_favorite_cast_room"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("cast_room_num", favoriteCastRoomNum)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<Object>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<Object> bean) {
                        if (getListener() != null) {
                            getListener().onUploadSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Integer errorNum, String errorMsg, VolleyError error) {

                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    @Override
    public void getAndroidConfig() {

        new SStarRequestBuilder<AndroidConfig>()
                .url(UrlHelper.getApiUrl("config/get_android_config"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<AndroidConfig>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<AndroidConfig>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<AndroidConfig> bean) {
                        if (getListener() != null) {
                            getListener().onGetConfigSuccess(bean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer errorNum, String errorMsg, VolleyError error) {

                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
