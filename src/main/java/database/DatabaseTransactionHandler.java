/*
 * Firebase transaction handler that raises a stored count by one; its constructor argument is
 * ignored and completion is not acted on.
 */
package database;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

/**
 * Adds one to the count stored where the transaction runs; a count that is not there yet becomes 1.
 */
public class DatabaseTransactionHandler implements Transaction.Handler {
    public DatabaseTransactionHandler(int unused) {}

    @NonNull
    @Override
    public Transaction.Result doTransaction(@NonNull MutableData currentData) {
        // Firebase may rerun this with fresh data, so the new value comes only from currentData: a
        // stored 2 becomes 3, and null becomes 1.
        Long count = currentData.getValue(Long.class);
        currentData.setValue(count == null ? 1L : count + 1);
        return Transaction.success(currentData);
    }

    @Override
    public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {}
}
