// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry serves: runs an ITransaction inside a
// database transaction on the database's transaction thread.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class Transaction {

    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;

    Transaction(ITransaction transaction, DatabaseDefinition databaseDefinition) {
        this.transaction = transaction;
        this.databaseDefinition = databaseDefinition;
    }

    /**
     * Queues the work and returns at once. A failure rolls back and is thrown on that thread.
     */
    public void execute() {
        databaseDefinition.getTransactionQueue().post(new Runnable() {
            @Override
            public void run() {
                DatabaseWrapper wrapper = databaseDefinition.getWritableDatabase();
                wrapper.beginTransaction();
                try {
                    transaction.execute(wrapper);
                    wrapper.setTransactionSuccessful();
                } finally {
                    wrapper.endTransaction();
                }
            }
        });
    }

    public static final class Builder {

        private final ITransaction transaction;
        private final DatabaseDefinition databaseDefinition;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Transaction build() {
            return new Transaction(transaction, databaseDefinition);
        }
    }
}
