/* Part of the in-memory database stand-in, see FirebaseDatabase. */
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    Object value() {
        synchronized (database) {
            return database.values.get(path);
        }
    }

    public void setValue(Object value) {
        synchronized (database) {
            database.values.put(path, value);
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.answer(() -> listener.onDataChange(new DataSnapshot(this)));
    }

    /**
     * Runs doTransaction once and always commits, ignoring its Result; Firebase may rerun it or
     * abort.
     */
    public void runTransaction(Transaction.Handler handler) {
        synchronized (database) {
            MutableData data = new MutableData(value());
            handler.doTransaction(data);
            setValue(data.value);
        }
        FirebaseDatabase.answer(() -> handler.onComplete(null, true, new DataSnapshot(this)));
    }
}
