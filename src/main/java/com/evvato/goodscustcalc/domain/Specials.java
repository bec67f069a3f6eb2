/*
 * Min, average and max prices and a period, all kept as display strings. CalcSession owns one
 * instance of it.
 */
package com.evvato.goodscustcalc.domain;

public final class Specials
{
	private String minPrice;
	private String avgPrice;
	private String maxPrice;
	private String period;

	/**
	 * @return the minPrice
	 */
	public final String getMinPrice() {
		return minPrice;
	}

	/**
	 * @param minPrice the minPrice to set
	 */
	public final void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	/**
	 * @return the avgPrice
	 */
	public final String getAvgPrice() {
		return avgPrice;
	}

	/**
	 * @param avgPrice the avgPrice to set
	 */
	public final void setAvgPrice(String avgPrice) {
		this.avgPrice = avgPrice;
	}

	/**
	 * @return the maxPrice
	 */
	public final String getMaxPrice() {
		return maxPrice;
	}

	/**
	 * @param maxPrice the maxPrice to set
	 */
	public final void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	/**
	 * Puts display placeholders back: each price becomes the literal "$0" and the period a fixed
	 * Russian word, so right after a reset no field is null.
	 */
	public final void reset()
	{
		minPrice = "$0";
		avgPrice = "$0";
		maxPrice = "$0";
		period = "квартал";
	}

	/**
	 * @param period the period to set
	 */
	public final void setPeriod(String period) {
		this.period = period;
	}
}
