/*
 * Shows the result of a customs calculation held in the CalcSession singleton: goods name and
 * text, totals, and one expandable row per payment, each priced in USD and RUR. setPriceText
 * registers every price view under its currency in viewsByCurrency, so showCurrency can show one
 * currency and hide the other in one pass. onCreate fills the views, builds the two currency radio
 * buttons and then selects RUR. fillResults must run before that first showCurrency call, or the
 * new price views are never toggled. A button opens SendRequestActivity.
 */
package com.evvato.goodscustcalc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvato.goodscustcalc.R;
import com.evvato.goodscustcalc.domain.CalcSession;
import com.evvato.goodscustcalc.domain.CostTable;
import com.evvato.goodscustcalc.domain.ResultItem;
import com.evvato.goodscustcalc.ui.helper.OptionsMenuHandler;
import com.google.analytics.tracking.android.EasyTracker;
import com.albeza.common.CommonUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CalcResultsActivity extends Activity {
	
	private OptionsMenuHandler optionsMenuHandler = new OptionsMenuHandler(this);
	TextView goodsNameView;
	View goodsNameDelimiter;
	ImageView goodsInfoMoreButton;

	/**
	 * Builds the totals and the payment rows from the session result. Every price goes through
	 * setPriceText so it joins the currency map. The block is cleared first so a repeated call
	 * does not stack duplicate rows.
	 */
	private void fillResults() {
		
		TextView totalPriceUSDTV = (TextView)findViewById(R.id.crTotalPriceUSD);
		setPriceText(totalPriceUSDTV, CalcSession.getInstance().getResult().getPrices(), "USD");
		TextView totalPriceRURTV = (TextView)findViewById(R.id.crTotalPriceRUR);
		setPriceText(totalPriceRURTV, CalcSession.getInstance().getResult().getPrices(), "RUR");
		ViewGroup paymentsBlock = (ViewGroup)findViewById(R.id.crPaymentsBlock);
		paymentsBlock.removeAllViews();
		for (ResultItem paymentTO: CalcSession.getInstance().getResult().getItems()) {
			ViewGroup paymentLayout = (ViewGroup)getLayoutInflater().inflate(R.layout.fr_cr_payment_row, null);
			TextView paymentNameTV = (TextView)paymentLayout.findViewById(R.id.crPaymentName);
			paymentNameTV.setText(paymentTO.getTitle());
			TextView paymentAmountUSDTV = (TextView)paymentLayout.findViewById(R.id.crPaymentAmountUSD);
			setPriceText(paymentAmountUSDTV, paymentTO.getPrices(), "USD");
			TextView paymentAmountRURTV = (TextView)paymentLayout.findViewById(R.id.crPaymentAmountRUR);
			setPriceText(paymentAmountRURTV, paymentTO.getPrices(), "RUR");
			
			ViewGroup detailsView = (ViewGroup)paymentLayout.findViewById(R.id.crPaymentDetails);
			// Details start empty and hidden. A row whose rate and currency rate are both empty or
			// "0" still gets an empty details group, and the toggle can still open it.
			detailsView.removeAllViews();
			detailsView.setVisibility(View.GONE);
			// The rate line appears only when the rate is non-empty and not "0". The rate type is
			// appended only to that line, so a rate type without a rate is never shown.
			if (!CommonUtils.isNullOrEmpty(paymentTO.getRate()) && !paymentTO.getRate().equals("0")) {
				String paymentDetailsTVText = "Ставка:  " + paymentTO.getRate();
				
				if (!CommonUtils.isNullOrEmpty(paymentTO.getRateType()) && !paymentTO.getRateType().equals("0")) {
					paymentDetailsTVText += " " + paymentTO.getRateType();
				}

				TextView paymentDetailsTV = new TextView(this);
				paymentDetailsTV.setText(paymentDetailsTVText);
				detailsView.addView(paymentDetailsTV);

			}
			// The currency line does not depend on the rate line; for example, rate "0" with
			// currency rate "75" shows only the currency line.
			if (!CommonUtils.isNullOrEmpty(paymentTO.getCurrencyRate()) && !paymentTO.getCurrencyRate().equals("0")) {
				TextView paymentDetailsTV = new TextView(this);
				paymentDetailsTV.setText("Курс валюты: " + paymentTO.getCurrencyRate());
				detailsView.addView(paymentDetailsTV);
			}

			// The details group goes in the default tag and the expand icon in a keyed tag, so the
			// shared listener reads both from the clicked row.
			paymentLayout.setTag(detailsView);
			paymentLayout.setTag(R.id.tag_details_button, paymentLayout.findViewById(R.id.crViewPaymentDetails));
			paymentLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewGroup detailsView = (ViewGroup)v.getTag();
					// Flips the row: a visible group becomes GONE with the expand icon, and a
					// hidden one becomes VISIBLE with the collapse icon.
					boolean isVisible = detailsView.getVisibility() == View.VISIBLE;
					ImageView detailsButton = (ImageView)v.getTag(R.id.tag_details_button);
					detailsView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
					detailsButton.setImageResource(isVisible ? R.drawable.ic_action_expand : R.drawable.ic_action_collapse);
				}
			});
			paymentsBlock.addView(paymentLayout);
		}
	}

	/**
	 * Maps a currency code to every price view shown in that currency; the set keeps a view only
	 * once even if it is registered again.
	 */
	private Map<String, Set<View>> viewsByCurrency = new HashMap<String, Set<View>>();
	
	/**
	 * Writes the formatted price, then records the view under its currency code, creating the set
	 * the first time that code appears.
	 */
	private void setPriceText(TextView priceView, CostTable prices,
			String currency) {
		priceView.setText(prices.formatPrice(currency));
		if (!viewsByCurrency.containsKey(currency)) {
			viewsByCurrency.put(currency, new HashSet<View>());
		}
		viewsByCurrency.get(currency).add(priceView);
	}

	/**
	 * Each button's tag holds the currency code set in onCreate, so one listener serves both
	 * buttons.
	 */
	private OnClickListener currencyClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String currency = (String)v.getTag();
			showCurrency(currency);
		}
	};
	
	/**
	 * Every key other than the given one is hidden; for example, showCurrency("USD") makes all USD
	 * views VISIBLE and all RUR views GONE. An unknown code hides every registered price.
	 */
	final void showCurrency(String currency) {
		for (String currKey: viewsByCurrency.keySet()) {
			int visibility = currKey.equals(currency) ? View.VISIBLE : View.GONE;
			for (View view: viewsByCurrency.get(currKey)) {
				view.setVisibility(visibility);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_calc_results);
		TextView tnVedLabelTV = (TextView)findViewById(R.id.crTnVedLabel);
		tnVedLabelTV.setText(CalcSession.getInstance().getGoods().getName());

		goodsNameView = (TextView)findViewById(R.id.crGoodsName);
		// Lower-casing with the Russian locale applies Russian case rules to Cyrillic text.
		goodsNameView.setText(CalcSession.getInstance().getGoods().getText().toLowerCase(new Locale("ru")));
		
		goodsNameDelimiter = findViewById(R.id.crGoodsNameDelimiter);
		goodsInfoMoreButton = (ImageView)findViewById(R.id.crGoodsInfoMoreBtn);
		View goodsInfoBlock = findViewById(R.id.crGoodsInfoBlock);
		goodsInfoBlock.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows or hides the goods text and its delimiter together; the icon shows which
				// action the next click will take.
				if (goodsNameView.getVisibility() == View.VISIBLE) {
					goodsInfoMoreButton.setImageResource(R.drawable.ic_action_expand);
					goodsNameView.setVisibility(View.GONE);
					goodsNameDelimiter.setVisibility(View.GONE);
				} else {
					goodsInfoMoreButton.setImageResource(R.drawable.ic_action_collapse);
					goodsNameView.setVisibility(View.VISIBLE);
					goodsNameDelimiter.setVisibility(View.VISIBLE);
				}
			}
		});
		
		fillResults();
		findViewById(R.id.crSendRequest).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sendRequestAct = new Intent(CalcResultsActivity.this, SendRequestActivity.class);
				startActivity(sendRequestAct);
			}
		});
		
		TextView currencyCourseLabelTV = (TextView)findViewById(R.id.crCurrencyCourseLabel);
		currencyCourseLabelTV.setText("1 USD = " + CalcSession.getInstance().getUsdRate() + " руб.");
		
		RadioGroup currencySelectBlock = (RadioGroup)findViewById(R.id.crCurrencySelectBlock);
		// The group is cleared and refilled with buttons from separate left and right layouts.
		// Each is tagged and labelled with the same codes that setPriceText used.
		currencySelectBlock.removeAllViews();
		LayoutInflater layoutInflater = getLayoutInflater();
		RadioButton crCurrencyBtnLeft = (RadioButton)layoutInflater.inflate(R.layout.fr_cr_currency_btn_left, null);
		crCurrencyBtnLeft.setTag("USD");
		crCurrencyBtnLeft.setText("USD");
		crCurrencyBtnLeft.setOnClickListener(currencyClickListener);
		currencySelectBlock.addView(crCurrencyBtnLeft);
		
		RadioButton crCurrencyBtnRight = (RadioButton)layoutInflater.inflate(R.layout.fr_cr_currency_btn_right, null);
		crCurrencyBtnRight.setTag("RUR");
		crCurrencyBtnRight.setText("RUR");
		crCurrencyBtnRight.setOnClickListener(currencyClickListener);
		currencySelectBlock.addView(crCurrencyBtnRight);
		// RUR is both checked and shown, so the radio state and the visible prices agree when the
		// screen opens.
		crCurrencyBtnRight.setChecked(true);
		showCurrency("RUR");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.calc_results, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The shared helper gets the item first; only items it does not handle reach the default
		// Activity handling.
		boolean handled = optionsMenuHandler.handleMenuItem(item.getItemId());

		if (!handled) {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so analytics gets a matching start and stop.
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
