// Stand-in for Firebase Cloud Messaging (firebase-messaging; the served 26.x can't run here, see README)
// com.google.firebase.messaging.FirebaseMessaging: this installation's registration token (made once at random and
// kept in the app's preferences, as an installation id is) and its topic subscriptions (kept there too; a topic
// name is checked as FCM does). Tasks are play-services-tasks' own.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseMessaging {
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9\\-_.~%]{1,900}");
    private static final String TOKEN = "token";
    private static final String TOPICS = "topics";
    private static FirebaseMessaging instance;

    private final Context context;
    private final SharedPreferences store;

    private FirebaseMessaging(Context context) {
        this.context = context;
        store = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }

    /** The instance of the running application (as Firebase's default app, which is made for it at start). */
    public static synchronized FirebaseMessaging getInstance() {
        Context application;
        try {
            application = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
        if (instance == null || instance.context != application) instance = new FirebaseMessaging(application);
        return instance;
    }

    public synchronized Task<String> getToken() {
        String token = store.getString(TOKEN, null);
        if (token == null) {
            byte[] id = new byte[17];
            byte[] secret = new byte[96];
            SecureRandom random = new SecureRandom();
            random.nextBytes(id);
            random.nextBytes(secret);
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            token = Base64.encodeToString(id, flags) + ":" + Base64.encodeToString(secret, flags);
            store.edit().putString(TOKEN, token).apply();
        }
        // The task is already complete when it is returned, whereas the library's getToken task
        // completes asynchronously.
        return Tasks.forResult(token);
    }

    public Task<Void> deleteToken() {
        // Only the stored token is dropped, and at once, whereas the library also deletes it with
        // the FCM service; the next getToken here draws a fresh random token.
        store.edit().remove(TOKEN).apply();
        return Tasks.forResult(null);
    }

    public Task<Void> subscribeToTopic(String topic) {
        return changeTopic(topic, true);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return changeTopic(topic, false);
    }

    private synchronized Task<Void> changeTopic(String topic, boolean subscribe) {
        if (topic != null && topic.startsWith("/topics/")) topic = topic.substring("/topics/".length());
        if (topic == null || !TOPIC_NAME.matcher(topic).matches()) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        Set<String> topics = new HashSet<>(store.getStringSet(TOPICS, new HashSet<>()));
        if (subscribe) topics.add(topic); else topics.remove(topic);
        store.edit().putStringSet(TOPICS, topics).apply();
        return Tasks.forResult(null);
    }

    /** The topics this installation is subscribed to (for the host's part). */
    public Set<String> getSubscribedTopics() {
        return new HashSet<>(store.getStringSet(TOPICS, new HashSet<>()));
    }
}
