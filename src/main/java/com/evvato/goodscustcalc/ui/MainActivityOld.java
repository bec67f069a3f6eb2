/*
 * Hosts a navigation drawer whose entries, when tapped, swap the fragment in the main content
 * frame. onCreate fills an ItemAdapter with ListEntry objects, each paired with an
 * ItemSelectionListener. A tap goes through OldItemClickListener to selectItem, which hands the
 * position to the tapped entry's select method; the first entry's listener calls showFragment. The
 * ActionBarDrawerToggle built in onCreate is shared by onPostCreate, onConfigurationChanged and
 * onOptionsItemSelected, so those callbacks depend on onCreate having created it. Analytics
 * tracking starts in onStart and stops in onStop.
 */
package com.evvato.goodscustcalc.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvato.goodscustcalc.R;
import com.evvato.goodscustcalc.domain.ItemSelectionListener;
import com.evvato.goodscustcalc.domain.ListEntry;
import com.google.analytics.tracking.android.EasyTracker;
import com.albeza.common.widget.ItemAdapter;

public class MainActivityOld extends Activity {
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	
	/**
	 * Marks the row checked before dispatching, so the drawer highlights the tapped row even when
	 * that entry's listener does nothing.
	 */
	private class OldItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			((ListView)parent).setItemChecked(position, true);
			selectItem(position);
		}
	}
	
	/**
	 * Fetches the adapter entry at position and passes the same position to its select method, so
	 * a listener learns the index it sits at; position must be within the adapter's range, which
	 * is 0 or 1 here.
	 */
	final void selectItem(int position) {
		((ListEntry) drawerList.getAdapter().getItem(position)).select(position);
	}
	
	/**
	 * Checks the row again because selectItem(0) at startup reaches here without any tap. It then
	 * replaces the fragment in the content frame, sets the activity title and closes the drawer.
	 */
	public final void showFragment(int position, Fragment fragment, String title) {
		drawerList.setItemChecked(position, true);
		
		// update the main content by replacing fragments
		FragmentManager fragmentManager = getFragmentManager();
		// replace removes whatever fragment was in the frame, and nothing is added to the back
		// stack, so Back does not return to it.
		fragmentManager.beginTransaction().replace(R.id.m_content_frame, fragment).commit();
		
		setTitle(title);
		drawerLayout.closeDrawer(this.drawerList);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Forwards the change so the toggle can redraw the drawer indicator for the new
	    // configuration.
	    drawerToggle.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_drawer_layout);
		
		drawerLayout = (DrawerLayout) findViewById(R.id.m_drawer_layout);
		drawerList = (ListView) findViewById(R.id.m_drawer);
		
		ItemAdapter<ListEntry> adapter = new ItemAdapter<ListEntry>(this);
		// The position given to select is passed on to showFragment, which uses it to check the
		// matching drawer row.
		adapter.add(new ListEntry("Поиск товара", new ItemSelectionListener() {
			@Override
			public void onItemSelected(int position) {
				showFragment(position, new SearchFragment(), "Поиск товара");
			}
			
		}));
		adapter.add(new ListEntry("ТН ВЭД ТС", new ItemSelectionListener() {
			@Override
			public void onItemSelected(int position) {
			}
		}));
		drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new OldItemClickListener());
        
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
	
		// Both callbacks reset the action bar title to the activity title and invalidate the menu
		// so it is prepared again.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {
            @Override
            public final void onDrawerClosed(View drawerView) {
                getActionBar().setTitle(getTitle());
                invalidateOptionsMenu(); // onPrepareOptionsMenu() will be called
            }
            
            @Override
            public final void onDrawerOpened(View drawerView) {
                getActionBar().setTitle(getTitle());
                invalidateOptionsMenu(); // onPrepareOptionsMenu() will be called
            }
        };
        
        // Registering the toggle as the drawer listener is what makes its open and close callbacks
        // run.
        drawerLayout.setDrawerListener(drawerToggle);

        // Selects the first entry only on a fresh start; after recreation the fragment manager
        // restores the previous fragment, and selecting again would replace it.
        if (savedInstanceState == null)
            selectItem(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes taps on the home icon to open or close the drawer; other items fall
		// through to the switch.
		if (drawerToggle.onOptionsItemSelected(item))
			return true;
		
		// Handle action buttons
        switch(item.getItemId()) {
        case R.id.action_tn_ved_ts:
            return true;

        default:
            return super.onOptionsItemSelected(item);
        }
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	    super.onPostCreate(savedInstanceState);
	    // Called after onCreate's state restore so the indicator matches whether the drawer is
	    // open.
	    drawerToggle.syncState();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
}
