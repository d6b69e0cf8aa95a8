package com.google.firebase.analytics;

import android.util.Log;

/** Stand-in for the analytics service, which can't be had here: each event goes to the log. */
public final class FirebaseAnalytics {
    public void logEvent(String event) {
        Log.i("Analytics", event);
    }
}
