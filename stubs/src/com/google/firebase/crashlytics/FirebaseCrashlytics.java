// Stand-in for Firebase Crashlytics (firebase-crashlytics; the served 19.x can't run here, see README)
// com.google.firebase.crashlytics.FirebaseCrashlytics: with no crash-report service, recorded exceptions and
// log lines go to the device log (tag FirebaseCrashlytics).
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        Log.e(TAG, "Non-fatal exception recorded", throwable);
    }

    public void log(String message) {
        // The line is only logged, whereas the library keeps it and attaches it to the next crash
        // or non-fatal report.
        Log.i(TAG, message);
    }
}
