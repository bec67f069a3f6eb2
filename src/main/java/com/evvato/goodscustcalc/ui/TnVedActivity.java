/*
 * Shows a list of TnvedItem entries and a search box for looking up codes. Items come from
 * ItemCatalog on a fresh start, and from the saved bundle after recreation; onSaveInstanceState
 * writes the same "tnved_items" key back. Tapping a row starts SubCategoryItemTask for that item.
 * Submitting a query of at least four characters starts SubCategoryTask, and shorter queries show
 * a toast instead.
 */
package com.evvato.goodscustcalc.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Toast;

import com.evvato.goodscustcalc.R;
import com.evvato.goodscustcalc.domain.ItemCatalog;
import com.evvato.goodscustcalc.domain.TnvedItem;
import com.evvato.goodscustcalc.ui.helper.OptionsMenuHandler;
import com.evvato.goodscustcalc.ui.task.SubCategoryItemTask;
import com.evvato.goodscustcalc.ui.task.SubCategoryTask;
import com.google.analytics.tracking.android.EasyTracker;
import com.albeza.common.ListBinder;

import java.util.ArrayList;
import java.util.List;

public class TnVedActivity extends Activity {
	private OptionsMenuHandler menuHandler = new OptionsMenuHandler(this);
	private List<TnvedItem> items;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a_tn_ved);
		
		// The restore path relies on onSaveInstanceState having stored the list under this key.
		if (savedInstanceState != null) 
			items = savedInstanceState.getParcelableArrayList("tnved_items");
		else 
			items = ItemCatalog.getInstance().getItems();
		
		ListBinder.bindListView(this, R.id.tvFoundList, items, new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast expects each row view's tag to hold its TnvedItem; the item is not
				// looked up by position.
				TnvedItem tnvedItem = (TnvedItem) view.getTag();
				new SubCategoryItemTask(TnVedActivity.this, tnvedItem,"").execute();
			}});

		// задаем размер, цвет и шрифт текста в поле поиска
		final SearchView sv = (SearchView) this.findViewById(R.id.tvSearchByCode);
		// The SearchView's inner text field has no public id, so it is found by the framework
		// resource name to restyle it; this depends on that id existing on the device.
		final EditText et = (EditText) sv.findViewById(sv.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
		// getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
		// a second time.
		et.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_text_size));
		et.setTextColor(getResources().getColor(R.color.main_blue));
		et.setTypeface(Typeface.DEFAULT_BOLD);
		
		final SearchView searchByCode = (SearchView) findViewById(R.id.tvSearchByCode);
		searchByCode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String query) {
				// Returning false leaves typing to the default behaviour; nothing is searched
				// until the query is submitted.
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				// For example, "0101" (four characters) starts a search and returns true, while
				// "010" shows the toast and returns false.
				if (query.length() < 4) {
					Toast.makeText(TnVedActivity.this, "Не менее 4 символов", Toast.LENGTH_LONG).show();
				} else {
					new SubCategoryTask(TnVedActivity.this, query).execute();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tn_ved, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isMenuHandled = menuHandler.handleMenuItem(item.getItemId());
		if (!isMenuHandled)
			isMenuHandled = super.onOptionsItemSelected(item);
		return isMenuHandled;
	}
		
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast requires items to be an ArrayList, whichever of the two sources supplied it.
		outState.putParcelableArrayList("tnved_items", (ArrayList<TnvedItem>) items);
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
