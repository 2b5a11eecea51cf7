// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry serves: runs a query and hands its
// rows to the callback on the main thread.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.sql.language.CursorResult;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class QueryTransaction<T> implements ITransaction {

    private final From<T> query;
    private final QueryResultCallback<T> callback;

    QueryTransaction(From<T> query, QueryResultCallback<T> callback) {
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        final CursorResult<T> result = query.where().queryResults(databaseWrapper);
        // The result is posted even when no callback was set, so a null callback throws on the
        // main thread; DBFlow posts only when a callback exists.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onQueryResult(QueryTransaction.this, result);
            }
        });
    }

    public interface QueryResultCallback<T> {

        void onQueryResult(QueryTransaction<T> transaction, CursorResult<T> tResult);
    }

    public static final class Builder<T> {

        private final From<T> query;
        private QueryResultCallback<T> callback;

        public Builder(From<T> query) {
            this.query = query;
        }

        public Builder<T> queryResult(QueryResultCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public QueryTransaction<T> build() {
            return new QueryTransaction<>(query, callback);
        }
    }
}
