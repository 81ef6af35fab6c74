// Stand-in for Firebase Instance ID (not served here): an id made on this device and kept for the install.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

/** The id is kept in the SharedPreferences file "firebase-iid" (key "id") once a context is known; the token is "local:" + id. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String newId = UUID.randomUUID().toString().replace("-", "");

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        SharedPreferences prefs = context == null ? null : context.getSharedPreferences("firebase-iid", Context.MODE_PRIVATE);
        if (prefs != null && !prefs.contains("id")) {
            prefs.edit().putString("id", newId).commit();
        }
        final String id = prefs == null ? newId : prefs.getString("id", newId);
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                // The token is made on this device, unlike Firebase, whose token comes from its
                // servers.
                return "local:" + id;
            }
        });
    }
}
