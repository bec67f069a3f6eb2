/*
 * Shows the goods held in ItemRegistry as a list. Tapping a row stores that goods in CalcSession
 * and starts CalcFormTask with the goods name. A separate button opens TnVedActivity through
 * StartIntentTask. Menu items go to OptionsMenuHandler, and analytics start and stop follow
 * onStart and onStop.
 */
package com.evvato.goodscustcalc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvato.goodscustcalc.R;
import com.evvato.goodscustcalc.domain.CalcSession;
import com.evvato.goodscustcalc.domain.Goods;
import com.evvato.goodscustcalc.domain.ItemRegistry;
import com.evvato.goodscustcalc.ui.helper.GoodsListAdapter;
import com.evvato.goodscustcalc.ui.helper.OptionsMenuHandler;
import com.evvato.goodscustcalc.ui.task.CalcFormTask;
import com.evvato.goodscustcalc.ui.task.StartIntentTask;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

public class FoundGoodsActivity extends Activity {

	private static final String logTag = FoundGoodsActivity.class
			.getSimpleName();
	private OptionsMenuHandler optionsMenuHelper = new OptionsMenuHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_found_goods);

		// The list is read once at creation, so later registry changes do not appear until the
		// activity is recreated.
		final List<Goods> found = ItemRegistry.getInstance().getGoods();
		ListView foundList = (ListView) findViewById(R.id.fgGoodsList);
		foundList.setAdapter(new GoodsListAdapter(this, found));

		foundList.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The goods is taken from the tapped row view's tag, not from found by position.
				Goods item = (Goods) view.getTag();
				// Stored in the session before the form task starts.
				CalcSession.getInstance().setGoods(item);

				new CalcFormTask(FoundGoodsActivity.this, item.getName())
						.execute();
			}
		});

		findViewById(R.id.fgSearchInTnVed).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						new StartIntentTask(FoundGoodsActivity.this,
								new Intent(FoundGoodsActivity.this,
										TnVedActivity.class)).execute();
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.found_goods, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The shared menu handler goes first. The superclass handles only items it reports as
		// unhandled.
		boolean result = optionsMenuHelper.handleMenuItem(item.getItemId());
		if (!result)
			result = super.onOptionsItemSelected(item);
		return result;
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
