// Stand-in for Firebase Cloud Messaging (firebase-messaging; the served 26.x can't run here, see README)
// com.google.firebase.messaging.FirebaseMessagingService: the app's service subclass receives messages and new
// tokens through these callbacks; the host's part delivers a message by calling onMessageReceived on the service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    /**
     * This returns null, so nothing can bind, whereas the library's service returns its own
     * binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
