// Stand-in for the support library's navigation helper, which no registry serves under this name.
package android.support.v4.app;

import android.app.Activity;

public final class x {
    private x() {
    }

    /** Leaves the screen: navigates up by finishing the activity. */
    public static void a(Activity activity) {
        activity.finish();
    }
}
