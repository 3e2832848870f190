/* Part of the in-memory database stand-in, see FirebaseDatabase. */
package com.google.firebase.database;

public class Transaction {
    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
    }

    /**
     * Drops resultData, which Firebase would commit.
     */
    public static Result success(MutableData resultData) {
        return new Result();
    }
}
