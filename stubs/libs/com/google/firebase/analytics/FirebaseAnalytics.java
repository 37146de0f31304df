/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics). The served 17.x needs
 * the AndroidX libraries, which clash with the android.support libraries this app is written on,
 * and no older release is served. The app only sets user properties; they are kept in a map.
 */
package com.google.firebase.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * A null value clears the property, as in Firebase.
     */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null)
            userProperties.remove(name);
        else
            userProperties.put(name, value);
    }
}
