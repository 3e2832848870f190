/* Part of the in-memory database stand-in, see FirebaseDatabase: nothing here fails. */
package com.google.firebase.database;

/**
 * No code or message, unlike Firebase's.
 */
public class DatabaseError {
}
