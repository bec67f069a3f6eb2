/*
 * A lazily created singleton hands out one list by reference, so every holder of it sees a change
 * made in place by any other.
 */
package com.evvato.goodscustcalc.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the countries last parsed by CalculationParser. It is created lazily on
 * the first getInstance call.
 */
public final class CountryCatalog {

	private static CountryCatalog instance = null;

	/**
	 * The field is never reassigned, so the list returned by getCountries stays the same object
	 * for the life of the instance.
	 */
	private List<TnvedCode> countries = new ArrayList<TnvedCode>();

	protected CountryCatalog() {
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public synchronized static CountryCatalog getInstance() {
		if (instance == null) {
			instance = new CountryCatalog();
		}
		return instance;
	}

	/**
	 * Returns the live list itself. CalculationParser clears and refills it in place.
	 */
	public final List<TnvedCode> getCountries() {
		return countries;
	}

}
