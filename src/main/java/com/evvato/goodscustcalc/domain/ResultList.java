/*
 * Calculation result kept in CalcSession: a list of result items plus a price table of its own.
 */
package com.evvato.goodscustcalc.domain;

import java.util.ArrayList;
import java.util.List;

public final class ResultList {

	/**
	 * Both collections are created here and handed out live, so callers fill them in place.
	 */
	private List<ResultItem> items = new ArrayList<ResultItem>();

	private CostTable prices = new CostTable();

	@SuppressWarnings({ "unused", "FieldCanBeLocal" })
	private boolean valid = false;


	/**
	 * @return the items
	 */
	public final List<ResultItem> getItems() {
		return items;
	}

	/**
	 * @return the prices
	 */
	public final CostTable getPrices() {
		return prices;
	}


}
