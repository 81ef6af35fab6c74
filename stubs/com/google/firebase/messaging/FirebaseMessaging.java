// Stand-in for Firebase Cloud Messaging (not served here): topics and the auto-init flag are only recorded locally.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;

/** Records go to the SharedPreferences file "firebase-messaging" (keys "auto_init", "topics") once a context is known. */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enable) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean("auto_init", enable).apply();
        }
    }

    /** Always succeeds. */
    public synchronized Task<Void> subscribeToTopic(String topic) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            Set<String> topics = new HashSet<>(prefs.getStringSet("topics", new HashSet<String>()));
            topics.add(topic);
            prefs.edit().putStringSet("topics", topics).apply();
        }
        return Tasks.forResult(null);
    }

    private static SharedPreferences prefs() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        return context == null ? null : context.getSharedPreferences("firebase-messaging", Context.MODE_PRIVATE);
    }
}
