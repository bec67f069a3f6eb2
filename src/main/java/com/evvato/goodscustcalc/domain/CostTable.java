/*
 * Maps item names to prices and formats them for display.
 */
package com.evvato.goodscustcalc.domain;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public final class CostTable
{
	private Map<String, Double> prices = new HashMap<String, Double>();

	/**
	 * A missing item shows as 0. Formatting uses the default locale, so 1234.5678 gives
	 * "1,234.568" in English.
	 */
	public final String formatPrice(String item)
	{
		Double price = prices.get(item);
		double value = price != null ? price : 0;

		return NumberFormat.getInstance().format(value);
	}

	public final void putPrice(String item, Double value)
	{
		prices.put(item, value);
	}
}
