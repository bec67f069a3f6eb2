/*
 * Boots the app under Robolectric and checks that its launcher entry opens MainActivity, which
 * shows the search field and the two buttons.
 */
package com.evvato.goodscustcalc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.SearchView;

import com.evvato.goodscustcalc.CustomApplication;
import com.evvato.goodscustcalc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsToMainScreenWithSearchAndButtons() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application class that the manifest names, so this confirms the
        // manifest declares CustomApplication.
        assertTrue(app instanceof CustomApplication);
        // The launch intent comes from the manifest's MAIN/LAUNCHER entry, so the next assertion
        // checks the manifest rather than only the class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start, postCreate, resume and visible, so isShown() below sees
        // views in an attached, visible window.
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(main.findViewById(R.id.mSearchByNameCode) instanceof SearchView);
        assertTrue(main.findViewById(R.id.mSearchByNameCode).isShown());
        assertTrue(((Button) main.findViewById(R.id.mTnved)).isShown());
        assertTrue(((Button) main.findViewById(R.id.mAboutCompany)).isShown());
    }
}
