// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry serves: one SQLite database ("name.db")
// whose tables are created from the adapters' creation queries, with its own transaction thread.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition {

    protected final List<Class<?>> models = new ArrayList<>();
    protected final Map<String, Class<?>> modelTableNames = new HashMap<>();
    protected final Map<Class<?>, ModelAdapter> modelAdapters = new HashMap<>();

    private DatabaseWrapper database;
    private Handler transactionQueue;

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isInMemory();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean isForeignKeysSupported();

    void open(Context context) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, isInMemory() ? null : getDatabaseName() + ".db",
                null, getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> model : models) {
                    db.execSQL(modelAdapters.get(model).getCreationQuery());
                }
            }

            // The empty body means a raised database version does nothing in this stub, whereas
            // DBFlow's helper creates any missing tables and runs the registered migrations on
            // upgrade.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        database = new DatabaseWrapper(helper.getWritableDatabase());
        HandlerThread thread = new HandlerThread("DBFlow Transaction Queue");
        thread.start();
        transactionQueue = new Handler(thread.getLooper());
    }

    public DatabaseWrapper getWritableDatabase() {
        return database;
    }

    /**
     * The single thread that runs this database's asynchronous transactions in order.
     */
    public Handler getTransactionQueue() {
        return transactionQueue;
    }

    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }
}
