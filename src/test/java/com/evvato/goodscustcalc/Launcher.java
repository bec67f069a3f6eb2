/*
 * A single Robolectric test is the entry point. The class hook brings the API up once. The test
 * then resolves the launch intent through the package manager, builds that activity through its
 * full lifecycle and prints the visible texts of its view tree.
 */
package com.evvato.goodscustcalc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import customsapi.CustomsApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app in Robolectric the way the system does. The customs API stand-in comes up
 * first, then CustomApplication, then the manifest's launcher activity; the texts that the launched
 * screen shows are printed. Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @BeforeClass
    public static void startApi() {
        // CustomsApiStandIn.start returns the address it serves; it runs before any activity is
        // built, so the first screen's requests can reach it.
        System.out.println("Customs API stand-in at " + CustomsApiStandIn.start());
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The activity is asked from the package manager rather than named, so whichever activity
        // the manifest marks as launcher is the one that runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives create, start, postCreate, resume and visible, as the system does before
        // the screen is first shown.
        Activity activity = Robolectric
                .buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        System.out.println(app.getClass().getSimpleName() + " started " + activity.getClass().getSimpleName()
                + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown is false for a hidden view or any child of a hidden parent, so a hidden subtree
        // prints nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field falls back to its hint, so an input prints what a user would see in
            // it; a view with neither prints nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        // Children are visited depth-first in their index order, so output follows the layout
        // order of the tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
