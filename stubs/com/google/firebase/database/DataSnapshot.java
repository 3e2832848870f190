/* Part of the in-memory database stand-in, see FirebaseDatabase. */
package com.google.firebase.database;

public class DataSnapshot {
    private final DatabaseReference reference;

    DataSnapshot(DatabaseReference reference) {
        this.reference = reference;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(reference.child(path));
    }

    public <T> T getValue(Class<T> valueType) {
        // A plain cast; Firebase maps onto classes.
        return valueType.cast(reference.value());
    }
}
