/*
 * Each test drives one screen through clicks and menu items and checks the intents it starts.
 * WebView progress, menu clicks and drawer slides go through Robolectric shadows, because nothing
 * is really rendered or loaded.
 */
package com.evvato.goodscustcalc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;

import com.evvato.goodscustcalc.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowWebView;

/** About the company, the shared options menu and the drawer screen. */
public class ScreensTest extends AppTestCase {

    /**
     * The page the about screen loads first and returns to on reload.
     */
    private static final String CONTACTS = "http://company.example/kontakty/";

    @Test
    public void aboutLoadsContactsPageShowsProgressReloadsAndGoesBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mAboutCompany).performClick();
        AboutCompanyActivity about = next(main, AboutCompanyActivity.class);

        WebView web = about.findViewById(R.id.page_our_website_web_view);
        ShadowWebView page = shadowOf(web);
        assertEquals(CONTACTS, page.getLastLoadedUrl());
        // Progress is fed by calling the chrome client directly, since no page really loads; 100
        // percent shows as 10000 on the bar, a scale of 100 per percent.
        page.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(10000, ((ProgressBar) about.findViewById(R.id.acPageLoading)).getProgress());
        // The web view is visible once progress has reached 100.
        assertEquals(View.VISIBLE, web.getVisibility());

        // After moving to another page, reload goes back to the contacts page instead of reloading
        // the current one.
        web.loadUrl("http://company.example/uslugi/");
        about.findViewById(R.id.acReload).performClick();
        assertEquals(CONTACTS, page.getLastLoadedUrl());
        // Once back is possible, the back button calls goBack exactly once.
        page.setCanGoBack(true);
        about.findViewById(R.id.acBack).performClick();
        assertEquals(1, page.getGoBackInvocations());
    }

    @Test
    public void menuItemsAndUpButtonOpenTheirScreens() {
        Activity about = Robolectric.buildActivity(AboutCompanyActivity.class).setup().get();
        // A RoboMenu lets onCreateOptionsMenu inflate the shared menu without an action bar.
        Menu menu = new RoboMenu(about);
        about.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.action_tn_ved_ts));
        assertNotNull(menu.findItem(R.id.action_about_company));

        // clickMenuItem returns true when the activity handles the item, and each handled item
        // starts its screen.
        assertTrue(shadowOf(about).clickMenuItem(R.id.action_tn_ved_ts));
        TnVedActivity tnVed = next(about, TnVedActivity.class);
        // The catalogue already lists entries when it is opened from the menu.
        assertTrue(((ListView) tnVed.findViewById(R.id.tvFoundList)).getAdapter().getCount() > 0);

        assertTrue(shadowOf(tnVed).clickMenuItem(R.id.action_about_company));
        next(tnVed, AboutCompanyActivity.class);

        // Home from the catalogue starts MainActivity with NEW_TASK and CLEAR_TASK, so the task is
        // cleared instead of a screen being popped.
        assertTrue(shadowOf(tnVed).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(tnVed).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, up.getFlags());
    }

    @Test
    public void drawerScreenShowsSearchTogglesDrawerAndSearches() {
        MainActivityOld old = Robolectric.buildActivity(MainActivityOld.class).setup().get();
        // The search fragment is placed in the content frame during setup.
        assertTrue(old.getFragmentManager().findFragmentById(R.id.m_content_frame) instanceof SearchFragment);
        // The search fragment opens the goods info of node 7796 on its own.
        TnVedGoodsInfoActivity info = next(old, TnVedGoodsInfoActivity.class);
        assertEquals("4101201000 - парные", info.goodsName);

        DrawerLayout layout = old.findViewById(R.id.m_drawer_layout);
        View drawer = old.findViewById(R.id.m_drawer);
        assertFalse(layout.isDrawerOpen(drawer));
        // Home toggles the drawer, which moves by a slide animation, so frames must be run before
        // its state is checked.
        assertTrue(shadowOf(old).clickMenuItem(android.R.id.home));
        slide(layout);
        assertTrue(layout.isDrawerOpen(drawer));
        assertTrue(shadowOf(old).clickMenuItem(android.R.id.home));
        slide(layout);
        // isDrawerVisible stays true until the slide has fully ended, so it checks that the drawer
        // is completely closed.
        assertFalse(layout.isDrawerVisible(drawer));

        ((SearchView) old.findViewById(R.id.mSearchByNameCode)).setQuery("парные", true);
        // A search from this screen opens the found-goods list, as on the main screen.
        next(old, FoundGoodsActivity.class);
    }

    /** Runs the drawer's slide animation frame by frame; Robolectric draws no frames. */
    private static void slide(DrawerLayout layout) {
        // 60 frames of 16 ms, about one second in all, outlast the slide; each computeScroll moves
        // the drawer one step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            layout.computeScroll();
        }
    }
}
