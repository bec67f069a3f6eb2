/*
 * Carries one rate record: its code, a rate string, a list of SpecialRate values and a list of
 * order strings. Both lists start empty and are filled through their getters, as RatesParser does.
 */
package com.evvato.goodscustcalc.domain;

import java.util.ArrayList;
import java.util.List;

public final class RateEntry {

	private String code;
	private String rate;

	private List<SpecialRate> specials = new ArrayList<SpecialRate>();
	private List<String> orders = new ArrayList<String>();

	public final String getCode() {
		return code;
	}
	public final void setCode(String code) {
		this.code = code;
	}

	public final String getRate() {
		return rate;
	}
	public final void setRate(String rate) {
		this.rate = rate;
	}

	public final List<SpecialRate> getSpecials() {
		return specials;
	}

	public final List<String> getOrders() {
		return orders;
	}

}
