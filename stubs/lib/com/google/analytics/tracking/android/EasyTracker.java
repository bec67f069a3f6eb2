// Stand-in for the analytics library's EasyTracker, which no registry serves under this name.
// A plain analytics stand-in: it records and sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Activity hooks are empty; the real EasyTracker tracks sessions and screen views.
 */
public final class EasyTracker {
    private static EasyTracker instance;

    private EasyTracker() {
    }

    /** The one tracker of the app. */
    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    /** Marks an activity started. */
    public void activityStart(Activity activity) {
    }

    /** Marks an activity stopped. */
    public void activityStop(Activity activity) {
    }
}
