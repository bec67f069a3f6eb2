/*
 * Shows the rates for one goods code in two tabs, import and export, and opens the calculation
 * form from there. On a fresh start the name comes from the intent and the code from RateCatalog;
 * after recreation both come from the saved bundle. Each RateEntry becomes a row through
 * createItemView, which sets the label and value, then calls bindSpecialConditions and bindOrders
 * to build collapsible detail blocks. The EXPORT_TAX entry goes only to the export tab. The
 * calculate button stores a Goods built from the code and name in CalcSession, then runs
 * CalcFormTask. goodsName and goodsCode are the state kept across recreation.
 */
package com.evvato.goodscustcalc.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvato.goodscustcalc.R;
import com.evvato.goodscustcalc.domain.CalcSession;
import com.evvato.goodscustcalc.domain.Goods;
import com.evvato.goodscustcalc.domain.RateCatalog;
import com.evvato.goodscustcalc.domain.RateEntry;
import com.evvato.goodscustcalc.domain.SpecialRate;
import com.evvato.goodscustcalc.ui.helper.OptionsMenuHandler;
import com.evvato.goodscustcalc.ui.task.CalcFormTask;
import com.google.analytics.tracking.android.EasyTracker;

public class TnVedGoodsInfoActivity extends Activity {
	private OptionsMenuHandler menuHandler = new OptionsMenuHandler(this);
	
	String goodsCode;
	
	/**
	 * The label resource name is the lowercased rate code plus "_label", so code "EXPORT_TAX"
	 * reads string "export_tax_label". Each rate code needs such a string, or getString fails on
	 * the zero id. A rate of "0" is shown as "0 %"; other rates are shown as given.
	 */
	private ViewGroup createItemView(LayoutInflater inflater, RateEntry rateEntry) {
		ViewGroup viewEntry = (ViewGroup) inflater.inflate(R.layout.fr_tvg_calc_item, null);
		
		// название ставки <код>_label
		((TextView)viewEntry.findViewById(R.id.tvgItemName)).setText(getString(getResources().getIdentifier(rateEntry.getCode().toLowerCase() + "_label", "string", getPackageName())));
		// значение ставки по умолчанию
		((TextView)viewEntry.findViewById(R.id.tvgItemValue)).setText(rateEntry.getRate().equals("0") ? "0 %" : rateEntry.getRate());
		// особый режим налогообложения
		bindSpecialConditions(rateEntry, viewEntry);
		// заказы
		bindOrders(rateEntry, viewEntry);
		
		return viewEntry;
	}
	
	/**
	 * Builds a tab whose header is a custom view showing tabText; tabCode is the tab's tag, and
	 * contentId names a view already in the layout.
	 */
	private TabHost.TabSpec createTabSpec(TabHost tabHost, String tabCode, int contentId, String tabText) {
		LayoutInflater inflater = getLayoutInflater();
		View tabHeaderView = inflater.inflate(R.layout.fr_tgi_tab_header, null);
		TextView tabLabelTextView = (TextView) tabHeaderView.findViewById(R.id.tgiTabLabel);
		tabLabelTextView.setText(tabText);
		
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabCode);
		tabSpec.setContent(contentId);
		tabSpec.setIndicator(tabHeaderView);
		return tabSpec;
	}
	
	/**
	 * The block starts hidden. If there are no orders, the toggle button is hidden too, so the
	 * block can never be opened. Each order adds a delimiter, attached by inflate itself, then a
	 * text view inflated detached and added explicitly. Two orders therefore give delimiter,
	 * order, delimiter, order.
	 */
	private void bindOrders(RateEntry rateEntry, ViewGroup viewEntry) {
		LayoutInflater inflater = getLayoutInflater();
		viewEntry.findViewById(R.id.tvgOrdersBlock).setVisibility(View.GONE);
		if (!rateEntry.getOrders().isEmpty()) {
			ViewGroup ordersElement = (ViewGroup) viewEntry.findViewById(R.id.tvgOrders);
			// Clears whatever children the layout declares before the order rows are added.
			ordersElement.removeAllViews();
	    	for (String order : rateEntry.getOrders()) {	    		
	    		// разделитель сверху
	    		inflater.inflate(R.layout.fr_horizontal_delimiter, ordersElement);
	    		TextView tvOrderRate = (TextView) inflater.inflate(R.layout.fr_tgi_order_item, ordersElement, false);
	    		tvOrderRate.setText(order);
	    		ordersElement.addView(tvOrderRate);
	    	}
	    	// обработчик показа-скрытия
	    	final View button = viewEntry.findViewById(R.id.tvgItemOrdersButton); 
	    	// The block is kept in the button's tag so the listener can reach it from the clicked
	    	// view alone.
	    	button.setTag(viewEntry.findViewById(R.id.tvgOrdersBlock));
	    	button.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					View hidden = (View)v.getTag();
					hidden.setVisibility(hidden.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				}});
	    } else {
	    	viewEntry.findViewById(R.id.tvgItemOrdersButton).setVisibility(View.GONE);
	    }
	}

	/**
	 * Works the same way as bindOrders. Each line reads rate, " - ", description, so rate "5%"
	 * with description "text" shows "5% - text".
	 */
	private void bindSpecialConditions(RateEntry rateEntry, ViewGroup viewEntry) {
		LayoutInflater inflater = getLayoutInflater();
		viewEntry.findViewById(R.id.tvgSpecialConditionsBlock).setVisibility(View.GONE);
		if (!rateEntry.getSpecials().isEmpty()) {
			ViewGroup scElement = (ViewGroup) viewEntry.findViewById(R.id.tvgSpecialConditions);
			scElement.removeAllViews();
	    	for (SpecialRate specialCondition : rateEntry.getSpecials()) {	    		
	    		// разделитель сверху
	    		inflater.inflate(R.layout.fr_horizontal_delimiter, scElement);
	    		TextView tvSpecialRate = (TextView) inflater.inflate(R.layout.fr_tgi_sc_item, scElement, false);
	    		tvSpecialRate.setText(specialCondition.getRate() + " - " + specialCondition.getDescription());
	    		scElement.addView(tvSpecialRate);
	    	}
	    	// обработчик показа-скрытия
	    	final View button = viewEntry.findViewById(R.id.tvgItemSpecialConditionsButton); 
	    	button.setTag(viewEntry.findViewById(R.id.tvgSpecialConditionsBlock));
	    	button.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					View hidden = (View)v.getTag();
					hidden.setVisibility(hidden.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				}});
	    } else {
	    	viewEntry.findViewById(R.id.tvgItemSpecialConditionsButton).setVisibility(View.GONE);
	    }
	}

	String goodsName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a_tn_ved_goods_info);
		
		// Saved values win over the intent and the catalog, so a recreated screen keeps the name
		// and code it was opened with.
		if (savedInstanceState != null) {
			goodsName = savedInstanceState.getString("goods_name");
			goodsCode = savedInstanceState.getString("goods_code"); 
		} else {
			goodsName = getIntent().getStringExtra("goods_name");
			goodsCode = RateCatalog.getInstance().getCode();
		}

		TextView productName = (TextView)findViewById(R.id.tvgGoodsName);
		productName.setText(goodsName);
		
		TabHost host = (TabHost)findViewById(android.R.id.tabhost);
		// setup must run before addTab when the TabHost is found by id instead of through a
		// TabActivity.
		host.setup();
		host.addTab(createTabSpec(host, "tvgImportTab", R.id.tvgImportTab, "Импорт"));
		host.addTab(createTabSpec(host, "tvgExportTab", R.id.tvgExportTab, "Экспорт"));
		host.setCurrentTab(0);
		
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup calcList = (ViewGroup) findViewById(R.id.tvgImportGroup);
		// Emptied first so only rows built from the current rates appear.
		calcList.removeAllViews();
		    
	    for (RateEntry rateEntry : RateCatalog.getInstance().getRates().values()) {
	    	// Skips rows with nothing to show: a zero rate with no specials and no orders. A rate
	    	// of "0" with one order is still shown, as "0 %".
	    	if (
	    		(rateEntry.getRate().equals("0") && rateEntry.getSpecials().isEmpty() && rateEntry.getOrders().isEmpty())
	    		// экспортная ставка отображется в другой закладке
	    		|| rateEntry.getCode().equals("EXPORT_TAX"))
	    		continue;
	    	calcList.addView(createItemView(inflater, rateEntry));
	    }

		calcList = (ViewGroup) findViewById(R.id.tvgExportGroup);
		calcList.removeAllViews();
		    
	    // The export tab skips the zero-rate filter, so this entry is shown even when it is zero.
	    // If the map has no "EXPORT_TAX" key, the tab stays empty.
	    RateEntry rateEntry = RateCatalog.getInstance().getRates().get("EXPORT_TAX");
	    if (rateEntry != null)
	    	calcList.addView(createItemView(inflater, rateEntry));

		final View btnTvgCalc = findViewById(R.id.tvgCalculate);
		btnTvgCalc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Goods name field holds the code, and its text field holds the display name.
				Goods goods = new Goods();
				goods.setName(goodsCode);
				goods.setText(goodsName);
				
				// Clears any product name already in the session before the goods picked here are
				// stored.
				CalcSession.getInstance().setProductName(null);				
				CalcSession.getInstance().setGoods(goods);
				
				new CalcFormTask(TnVedGoodsInfoActivity.this, goodsCode).execute();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tn_ved_goods_info, menu);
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
		// These keys match the ones onCreate reads on the restore path.
		outState.putString("goods_name", goodsName);
		outState.putString("goods_code", goodsCode);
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
