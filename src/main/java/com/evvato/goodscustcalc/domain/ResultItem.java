/*
 * One line of a calculation result: title and subtitle, a rate and its type, the currency rate,
 * and a price table of its own. All rate fields are kept as display strings, not numbers.
 */
package com.evvato.goodscustcalc.domain;

public final class ResultItem
{
	/**
	 * Created with the item, so getPrices never returns null; callers fill it through putPrice.
	 */
	private CostTable prices = new CostTable();

	private String currencyRate;

	private String title;

	private String rate;

	private String rateType;

	private String subtitle;

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * @param subtitle the subtitle to set
	 */
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * @return the prices
	 */
	public final CostTable getPrices() {
		return prices;
	}

	/**
	 * @param title the title to set
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the rate
	 */
	public final String getRate() {
		return rate;
	}

	/**
	 * @param rate the rate to set
	 */
	public final void setRate(String rate) {
		this.rate = rate;
	}

	/**
	 * @return the rate type
	 */
	public final String getRateType() {
		return rateType;
	}

	/**
	 * @param rateType the rate type to set
	 */
	public final void setRateType(String rateType) {
		this.rateType = rateType;
	}

	/**
	 * @return the currency rate
	 */
	public final String getCurrencyRate() {
		return currencyRate;
	}

	/**
	 * @param currencyRate the currency rate to set
	 */
	public final void setCurrencyRate(String currencyRate) {
		this.currencyRate = currencyRate;
	}
}
