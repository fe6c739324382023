// Stand-in for Firebase's FirebaseMessagingService (firebase-messaging): a Service the push host
// starts with the message as intent extras; each start command hands it to onMessageReceived on
// the calling thread and then stops that start.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
