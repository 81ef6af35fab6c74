// Stand-in for Firebase's app object (not served here): it only remembers the application context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();
    private volatile Context context;

    private FirebaseApp() {
    }

    /** Idempotent: always the one default app; the latest context given is kept. */
    public static FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext();
        INSTANCE.context = app != null ? app : context;
        return INSTANCE;
    }

    /**
     * Unlike Firebase, this never throws before initializeApp.
     */
    public static FirebaseApp getInstance() {
        return INSTANCE;
    }

    /** Null until initializeApp has run. */
    public Context getApplicationContext() {
        return context;
    }
}
