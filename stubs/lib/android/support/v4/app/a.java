// Stand-in for the support library's drawer toggle, which no registry serves under this name.
// It opens and closes the drawer from the action bar's home item.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

public class a {
    private final DrawerLayout drawerLayout;

    public a(Activity activity, DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    /** Syncs the toggle with the drawer's state; the stand-in draws no indicator to sync. */
    public void a() {
    }

    /** Follows a configuration change. */
    public void b() {
        a();
    }

    /** Opens or closes the drawer for the home item and returns true; false for other items. */
    public boolean a(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        if (drawerLayout.isDrawerOpen()) {
            drawerLayout.d(drawerLayout.getDrawer());
        } else {
            drawerLayout.openDrawer();
        }
        return true;
    }

    /** Called when the drawer has closed. */
    public void c() {
    }

    /** Called when the drawer has opened. */
    public void d() {
    }
}
