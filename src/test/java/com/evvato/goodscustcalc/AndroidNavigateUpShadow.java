/*
 * Robolectric routes every navigateUpTo call to this method instead of Activity's, so tests can
 * check that the activity is finishing after going up.
 */
package com.evvato.goodscustcalc;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host stand-in, not app code: a Robolectric shadow of Activity, registered for every run in
 * robolectric.properties. Android's navigateUpTo(Intent) finishes the activity on its way up to
 * the parent, while Robolectric leaves it open; this finishes it as Android does.
 */
@Implements(Activity.class)
public class AndroidNavigateUpShadow extends ShadowActivity {

    @Implementation
    protected boolean navigateUpTo(Intent upIntent) {
        realActivity.finish();
        // Reports the navigation as done, so callers treat the up step as having succeeded.
        return true;
    }
}
