/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token is only logged. Each incoming
 * message is checked for a data payload, which enqueues one run of MyWorker through WorkManager,
 * and for a notification payload, whose body is logged. A message that carries both gets both
 * treatments.
 */
package com.dalnevia.videoeditor.videomaker.utilities;

import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.List;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        Log.d("MyFirebaseMsgService", "Refreshed token: " + token);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());

            OneTimeWorkRequest myWork = new OneTimeWorkRequest.Builder(MyWorker.class).build();

            WorkManager workManager = WorkManager.getInstance(this);
            // beginWith takes a list, so the single request is wrapped; each data message enqueues
            // its own independent run.
            List requests = Collections.singletonList(myWork);
            workManager.beginWith(requests).enqueue();

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }


}
