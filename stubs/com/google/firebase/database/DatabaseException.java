/*
 * Stand-in for the Firebase Realtime Database client: a database error thrown as an exception.
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
