/*
 * Loads the list of all cast rooms from the server and keeps a copy in the LiveDatabase table
 * AllCastRoomTable, which is read back when a reply brings no rooms or, once a signature is
 * stored, when the request fails. getLiveRoomList sends the signature stored in LiveApplication
 * when there is one, hands the reply's signature back through onSaveEtag, and on a non-empty reply
 * delivers the list and then rewrites the table asynchronously. getCastRoomListInCache reads the
 * whole table in an async query transaction and delivers it through the same onGetSuccess
 * callback, so the listener receives server and cached lists the same way.
 */
package com.fenbenex.xinlandelive.model.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.CursorResult;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.database.livedatabase.AllCastRoomTable;
import com.fenbenex.xinlandelive.database.livedatabase.LiveDatabase;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.LiveRoomListModel;
import com.fenbenex.xinlandelive.model.listener.OnGetLiveRoomListListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

public class LiveRoomListModelImpl extends AbsModel<OnGetLiveRoomListListener> implements LiveRoomListModel {
    public LiveRoomListModelImpl(OnGetLiveRoomListListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void getLiveRoomList() {
        // The signature is read once and captured, so onFailure below tests the value that was
        // actually sent; an empty or null signature sends no signature parameter.
        final String signature = LiveApplication.getInstance().getEtagLiveListNew();
        SStarRequestBuilder<List<AllCastRoomTable>> builder = new SStarRequestBuilder<>();
        if (!TextUtils.isEmpty(signature)) {
            builder.addParams("signature", signature);
        }
        builder.url(UrlHelper.getApiUrl("castroom/castroom_list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<AllCastRoomTable>>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarRequestListener<List<AllCastRoomTable>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<AllCastRoomTable>> result) {
                        //成功后返回signature标签
                        if (getListener() != null) {
                            // onSaveEtag runs on every success before the data is checked, so the
                            // reply's signature is handed back even when the list is empty.
                            getListener().onSaveEtag(result.getSignature());
                            final List<AllCastRoomTable> list = result.getData();
                            // The listener receives the server list first; the database rewrite
                            // starts afterwards and runs asynchronously, so the table may still
                            // hold the old rows when onGetSuccess returns.
                            if (list != null && list.size() > 0) {
                                getListener().onGetSuccess(list);
                                FlowManager.getDatabase(LiveDatabase.class)
                                        .beginTransactionAsync(new ITransaction() {
                                            @Override
                                            public void execute(DatabaseWrapper databaseWrapper) {
                                                // The delete and the saves run in one transaction,
                                                // replacing all old rows with the new list;
                                                // stripQuotes gives the raw delete a bare table
                                                // name, and the null where clause removes every row.
                                                String tableName = FlowManager.getTableName(AllCastRoomTable.class);
                                                databaseWrapper.delete(QueryBuilder.stripQuotes(tableName), null, null);
                                                for (AllCastRoomTable table : list) {
                                                    table.save();
                                                }
                                            }
                                        }).build().execute();
                            } else {
                                //从数据库取
                                getCastRoomListInCache();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg, VolleyError error) {
                        // The null check guards both branches. With no stored signature, as on a
                        // first fetch, the failure goes to onGetError; with one, the cached table
                        // is delivered instead and the error is dropped.
                        if (getListener() != null)
                            if (TextUtils.isEmpty(signature))
                                getListener().onGetError(code, msg, error);
                            else {
                                //从数据库取
                                getCastRoomListInCache();
                            }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * Reads every row of AllCastRoomTable, which holds whatever the last non-empty server reply
     * saved.
     */
    private void getCastRoomListInCache() {
        FlowManager.getDatabase(LiveDatabase.class)
                .beginTransactionAsync(
                        new QueryTransaction.Builder<>(SQLite.select()
                                .from(AllCastRoomTable.class))
                                .queryResult(new QueryTransaction.QueryResultCallback<AllCastRoomTable>() {
                                    @Override
                                    public void onQueryResult(QueryTransaction<AllCastRoomTable> transaction, @NonNull CursorResult<AllCastRoomTable> tResult) {
                                        // toListClose reads all rows into a list and closes the
                                        // cursor, so the callback leaves no cursor open.
                                        List<AllCastRoomTable> list = tResult.toListClose();
                                        if (getListener() != null)
                                            getListener().onGetSuccess(list);
                                    }
                                }).build())
                .build()
                .execute();
    }
}
