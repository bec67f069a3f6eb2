/*
 * Home screen. A search view sends the submitted query to FoundGoodsTask, one button opens
 * TnVedActivity through StartIntentTask, and another starts AboutCompanyActivity directly. The
 * search view's inner text field is restyled with the app's size, colour and bold typeface.
 */
package com.evvato.goodscustcalc.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.SearchView;

import com.evvato.goodscustcalc.R;
import com.evvato.goodscustcalc.ui.task.FoundGoodsTask;
import com.evvato.goodscustcalc.ui.task.StartIntentTask;
import com.google.analytics.tracking.android.EasyTracker;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_main);

		// --- Start: this code changes SearchView texts
		SearchView field = (SearchView) findViewById(R.id.mSearchByNameCode);
		// SearchView offers no getter for its text field, so the framework id named
		// "android:id/search_src_text" is resolved at runtime and looked up inside the view.
		EditText searchEditText = (EditText) field
				.findViewById(field
						.getContext()
						.getResources()
						.getIdentifier("android:id/search_src_text",
								null, null));
		// getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
		// avoid scaling it twice.
		searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.normal_text_size));
		searchEditText.setTextColor(getResources().getColor(R.color.main_blue));
		searchEditText.setTypeface(Typeface.DEFAULT_BOLD);
		// --- End

		((SearchView) findViewById(R.id.mSearchByNameCode))
				.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

					@Override
					public boolean onQueryTextSubmit(String goodsName) {
						// User pressed the search button
						new FoundGoodsTask(MainActivity.this, goodsName)
								.execute();
						// Returning true marks the submit as handled by the search task.
						return true;
					}

					@Override
					public boolean onQueryTextChange(String newText) {
						// User changed the text
						return false;
					}
				});

		findViewById(R.id.mTnved).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new StartIntentTask(MainActivity.this, new Intent(
						MainActivity.this, TnVedActivity.class)).execute();
			}
		});

		findViewById(R.id.mAboutCompany).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Started directly with startActivity, unlike the other two actions, which
						// go through tasks.
						startActivity(new Intent(MainActivity.this,
								AboutCompanyActivity.class));
					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with activityStop in onStop for analytics.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
