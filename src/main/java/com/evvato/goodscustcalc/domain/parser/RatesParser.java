/*
 * parse rebuilds the RateCatalog from a rates response. The top-level code becomes the catalog
 * code, and each key of data becomes one RateEntry stored under that key, with its rate, its
 * SPECIAL objects as SpecialRate values and its ORDERS values as strings. The map is cleared in
 * place before reading; a false success flag, missing field or JSON error returns false and may
 * leave it partly filled.
 */
package com.evvato.goodscustcalc.domain.parser;

import android.util.Log;

import com.evvato.goodscustcalc.domain.RateCatalog;
import com.evvato.goodscustcalc.domain.RateEntry;
import com.evvato.goodscustcalc.domain.SpecialRate;
import com.albeza.common.AppException;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatesParser {

	private static final String TAG = RatesParser.class.getSimpleName();

	public static boolean parse(String content) {
		try {
			RateCatalog.getInstance().getRates().clear();

			JSONObject jsonResult = new JSONObject(content);

			requireField(jsonResult, "success");

			if (jsonResult.getBoolean("success")) {

				requireFields(jsonResult, "code", "data");

				// Set before the entries are read, so it is already replaced even if a later entry
				// fails.
				RateCatalog.getInstance().setCode(jsonResult.getString("code"));

				JSONObject data = jsonResult.getJSONObject("data");

				Iterator<?> it = data.keys();

				while (it.hasNext()) {
					String deal = (String) it.next();
					JSONObject dData = data.getJSONObject(deal);

					// SPECIAL and ORDERS must also be arrays, because getJSONArray throws a
					// JSONException otherwise, which ends in false.
					requireFields(dData, "rate", "SPECIAL", "ORDERS");

					RateEntry entry = new RateEntry();

					entry.setCode(deal);
					entry.setRate(dData.getString("rate"));

					JSONArray spArray = dData.getJSONArray("SPECIAL");

					for (int i = 0; i < spArray.length(); i++) {
						JSONObject special = spArray.getJSONObject(i);

						SpecialRate specialRate = new SpecialRate();

						requireFields(special, "rate", "description");

						specialRate.setRate(special.getString("rate"));
						specialRate.setDescription(special.getString("description"));

						entry.getSpecials().add(specialRate);
					}

					JSONArray orArray = dData.getJSONArray("ORDERS");

					for (int i = 0; i < orArray.length(); i++) {
						// getString coerces each element to text, so numeric orders are kept in
						// their string form.
						entry.getOrders().add(orArray.getString(i));
					}

					RateCatalog.getInstance().getRates().put(deal, entry);
				}

				return true;
			}

		} catch (AppException e) {
			Log.w(TAG, e.getMessage(), e);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
		}

		return false;
	}

	private static void requireField(JSONObject object, String key) throws AppException {
		if (!object.has(key)) {
			throw new AppException("Result field '" + key + "' was not found in " + object.toString());
		}
	}

	private static void requireFields(JSONObject object, String... keys) throws AppException {
		for (String key : keys) {
			requireField(object, key);
		}
	}
}
