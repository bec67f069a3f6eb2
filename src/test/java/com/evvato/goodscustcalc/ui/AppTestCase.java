/*
 * Subclasses share the API start and a set of static helpers. await polls the main looper; started
 * and next read and open the screen a previous one launched; the text, toast and click helpers
 * query views as a user would.
 */
package com.evvato.goodscustcalc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import customsapi.CustomsApiStandIn;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app's screens against the customs API stand-in. The app's AsyncTasks work on their own
 * threads; these helpers run the main looper until their results arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startApi() {
        CustomsApiStandIn.start();
    }

    static void await(BooleanSupplier done) {
        // Polls for at most 15 seconds. Each round first drains the main looper, so work the
        // background threads have posted runs before the condition is checked.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep lets background threads progress between rounds instead of
                // spinning.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure that keeps the cause.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The next intent that the given activity started. */
    static Intent started(Activity from, Class<? extends Activity> type) {
        // A one-element array lets the lambda store the intent it found.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call consumes one launch.
        // Polling covers launches that only happen after an AsyncTask finishes.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails when the launched screen is of a different class than expected.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The next activity that the given one started, opened the way the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Building with the started intent passes along its extras, as the system would.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String awaitToast() {
        await(() -> ShadowToast.getLatestToast() != null);
        // Returns the newest toast's text, so a toast left from an earlier step can end the wait.
        // Callers reset ShadowToast first when that matters.
        return ShadowToast.getTextOfLatestToast();
    }

    static void clickItem(ListView list, int position) {
        // The row comes from the adapter rather than from the list's children, so it exists even
        // for a position the list has not laid out. The position is passed as the id too.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }
}
