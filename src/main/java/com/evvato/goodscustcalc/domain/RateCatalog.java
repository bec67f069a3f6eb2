/*
 * Holds one shared map of RateEntry values, keyed by their code, plus a catalog code string, in a
 * lazily created singleton.
 */
package com.evvato.goodscustcalc.domain;

import java.util.HashMap;
import java.util.Map;

public final class RateCatalog {

	private static RateCatalog instance = null;

	/**
	 * Never replaced; RatesParser clears this same map and refills it in place, so callers holding
	 * it see each refill.
	 */
	private Map<String, RateEntry> rates = new HashMap<String, RateEntry>();

	private String code;

	protected RateCatalog() {
	}

	public synchronized static RateCatalog getInstance() {
		if (instance == null) {
			instance = new RateCatalog();
		}
		return instance;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final Map<String, RateEntry> getRates() {
		return rates;
	}

	public final String getCode() {
		return code;
	}

}
