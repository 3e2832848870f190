/* Part of the in-memory database stand-in, see FirebaseDatabase. */
package com.google.firebase.database;

public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    /**
     * A plain cast, without Firebase's class mapping.
     */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
