// Stand-in for Firebase Analytics (not served with Param.SCREEN_NAME): each event is logged under the tag "FA".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FA", "Logging event: name=" + name + ", params=" + params);
    }

    public static class Param {
        public static final String SCREEN_NAME = "screen_name";
        public static final String VALUE = "value";
    }
}
