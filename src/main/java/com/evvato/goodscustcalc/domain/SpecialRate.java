/*
 * Pairs a rate string with its description; RatesParser builds one for each element of an entry's
 * SPECIAL array.
 */
package com.evvato.goodscustcalc.domain;

public final class SpecialRate {

	private String rate;
	private String description;

	public final String getRate() {
		return rate;
	}

	public final void setRate(String rate) {
		this.rate = rate;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

}
