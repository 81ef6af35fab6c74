package com.dalnevia.videoeditor.videomaker.utilities;

import android.util.Log;

import c.e0.j_2;
import c.e0.r.f_2;

import com.google.firebase.messaging.FirebaseMessagingService;

import d.m.d.v.b_2;

import java.util.Collections;
import java.util.List;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void a(String token) {
        Log.d("MyFirebaseMsgService", "Refreshed token: " + token);

    }

    @Override
    public void a(b_2 remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.q().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.q());

            j_2 myWork = new j_2.a_2(MyWorker.class).a();

            c.e0.r.j_2 workManager = c.e0.r.j_2.c();
            if (workManager == null) {
                throw new IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
            }
            List requests = Collections.singletonList(myWork);
            if (requests.isEmpty()) {
                throw new IllegalArgumentException("beginWith needs at least one OneTimeWorkRequest.");
            }
            new f_2(workManager, requests).a();

        }

        // Check if message contains a notification payload.
        if (remoteMessage.v() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.v().a);
        }
    }


}
