// Stand-in for Firebase Realtime Database's error (not served here): the local tree never cancels a listener, so none is made.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
