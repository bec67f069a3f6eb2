package com.evvato.goodscustcalc.domain.parser;

import android.util.Log;

import com.evvato.goodscustcalc.domain.Calculation;
import com.evvato.goodscustcalc.domain.CalculationResult;
import com.evvato.goodscustcalc.domain.CostParameter;
import com.evvato.goodscustcalc.domain.Country;
import com.evvato.goodscustcalc.domain.CountryList;
import com.evvato.goodscustcalc.domain.Direction;
import com.evvato.goodscustcalc.domain.PaymentOption;
import com.evvato.goodscustcalc.domain.PaymentOptionGroup;
import com.evvato.goodscustcalc.domain.ResultItem;
import com.albeza.common.AppException;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the shared Calculation and CountryList singletons from a calculation response. It returns
 * true only for a "success" type; any other type, a missing field or a JSON error gives false.
 */
public class CalculationParser {

	private static final String TAG = CalculationParser.class.getSimpleName();

	public static boolean parse(String content) {

		try {
			// Cleared first so a failed parse never leaves an old result behind. Fields set before
			// a failure keep their new values.
			Calculation.getInstance().setResult(null);

			JSONObject jsonResult = new JSONObject(content);

			requireField(jsonResult, "type");

			if (jsonResult.getString("type").equalsIgnoreCase("success")) {

				requireField(jsonResult, "data");

				JSONObject data = jsonResult.getJSONObject("data");

				requireFields(data, "basis", "preference", "stats", "direction", "payments", "code", "country", "usd_rate", "total");

				parseBasis(data);

				JSONObject preference = data.getJSONObject("preference");

				requireField(preference, "enabled");

				Calculation.getInstance().setCertificate(preference.getBoolean("enabled"));

				// Reset before the stats are copied, so no value from an earlier response
				// survives.
				Calculation.getInstance().getSpecials().reset();

				JSONObject stats = data.getJSONObject("stats");

				requireFields(stats, "min_price", "max_price", "period", "avg_price");

				Calculation.getInstance().getSpecials().setMinPrice(stats.getString("min_price"));
				Calculation.getInstance().getSpecials().setAvgPrice(stats.getString("avg_price"));
				Calculation.getInstance().getSpecials().setMaxPrice(stats.getString("max_price"));
				Calculation.getInstance().getSpecials().setPeriod(stats.getString("period"));

				// A true "direction" means import and false means export.
				Calculation.getInstance().setDirection(data.getBoolean("direction") ? Direction.IMPORT : Direction.EXPORT);

				parsePayments(data);

				Calculation.getInstance().setCode(data.getString("code"));

				JSONObject country = data.getJSONObject("country");

				requireFields(country, "code", "name");

				String code = country.getString("code");

				// org.json returns a JSON null as the text "null" from getString, so that value
				// also means no country.
				if ((code != null) && !code.equals("null")) {
					Country countryItem = new Country();
					countryItem.setCode(code);
					countryItem.setDescription(country.getString("name"));
					Calculation.getInstance().setCountry(countryItem);
				} else {
					Calculation.getInstance().setCountry(null);
				}

				// The country list is replaced only when "countries" is present. Otherwise the
				// previous list stays.
				parseCountries(data);

				Calculation.getInstance().setWeight(data.getDouble("usd_rate"));

				parseTotal(data);

				return true;
			}

		} catch (AppException e) {
			Log.w(TAG, e.getMessage(), e);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
		}

		return false;
	}

	private static void parsePayments(final JSONObject data) throws AppException, JSONException {

		// Groups are rebuilt on each parse, keyed by payment type.
		Calculation.getInstance().getOptionGroups().clear();

		JSONObject payments = data.getJSONObject("payments");

		Iterator<?> types = payments.keys();

		while (types.hasNext()) {
			String type = (String) types.next();

			JSONObject payment = payments.getJSONObject(type);

			requireField(payment, "specials");

			// Only object-valued specials are parsed; an array is skipped
			if (payment.optJSONArray("specials") == null) {

				JSONObject specials = payment.getJSONObject("specials");

				PaymentOptionGroup optionGroup = new PaymentOptionGroup();

				Iterator<?> subTypes = specials.keys();

				while (subTypes.hasNext()) {
					String subType = (String) subTypes.next();

					JSONObject special = specials.getJSONObject(subType);

					requireFields(special, "enabled", "description");

					PaymentOption option = new PaymentOption();
					option.setKey(type);
					option.setValue(subType);
					option.setSelected(special.getBoolean("enabled"));
					option.setLabel(special.getString("description"));

					optionGroup.getOptions().add(option);

					// If several options are enabled, the last in key order becomes the selected
					// one. If none is enabled, no selection is set.
					if (option.isSelected()) {
						optionGroup.setSelectedOption(option);
					}
				}

				Calculation.getInstance().getOptionGroups().put(type, optionGroup);
			}
		}
	}

	private static void parseBasis(final JSONObject data) throws AppException, JSONException {

		JSONObject basis = data.getJSONObject("basis");

		Calculation.getInstance().getParams().clear();

		Iterator<?> subTypes = basis.keys();

		while (subTypes.hasNext()) {
			String subType = (String) subTypes.next();

			JSONObject unit = basis.getJSONObject(subType);

			requireFields(unit, "unit", "name", "value");

			com.evvato.goodscustcalc.domain.Parameter parameter = null;

			// Only the "cost" entry needs "value_rub", which is stored as its count. Every other
			// key becomes a plain Parameter.
			if (subType.equalsIgnoreCase("cost")) {
				parameter = new com.evvato.goodscustcalc.domain.CostParameter();
				requireField(unit, "value_rub");
				((CostParameter) parameter).setCount(unit.getInt("value_rub"));
			} else {
				parameter = new com.evvato.goodscustcalc.domain.Parameter();
			}

			parameter.setName(subType);
			parameter.setLabel(unit.getString("name"));
			parameter.setUnit(unit.getString("unit"));
			parameter.setAmount(unit.getInt("value"));

			Calculation.getInstance().getParams().put(subType, parameter);
		}
	}

	private static void parseCountries(final JSONObject data) throws AppException, JSONException {
		if (data.has("countries")) {

			CountryList.getInstance().getCountries().clear();

			JSONArray countries = data.getJSONArray("countries");

			for (int i = 0; i < countries.length(); i++) {
				JSONObject country = countries.getJSONObject(i);

				Country countryItem = new Country();

				requireFields(country, "code", "name");

				// Code "000" gets the fixed label "Страна" instead of its name.
				if (country.getString("code").equals("000")) {
					countryItem.setCode(country.getString("code"));
					countryItem.setDescription("Страна");
				} else {
					countryItem.setCode(country.getString("code"));
					countryItem.setDescription(country.getString("name"));
				}

				CountryList.getInstance().getCountries().add(countryItem);
			}
		}
	}

	private static void parseTotal(final JSONObject data) throws AppException, JSONException {

		// Set before any total field is read, so even a zero total leaves a non-null, empty
		// result.
		Calculation.getInstance().setResult(new CalculationResult());

		JSONObject total = data.getJSONObject("total");

		requireField(total, "atall");

		JSONObject atall = total.getJSONObject("atall");

		requireField(atall, "summa");

		// Compared as text, so only a sum given exactly as "0" counts as zero and skips all items.
		// Entries whose summa is "0" are skipped the same way.
		if (!atall.getString("summa").equals("0")) {

			Calculation.getInstance().getResult().getPrices().put("RUR", atall.getDouble("summa"));
			// Fields such as "summa_usd", "name" and "rate" are not checked first. A missing one
			// throws JSONException, and parse returns false.
			Calculation.getInstance().getResult().getPrices().put("USD", atall.getDouble("summa_usd"));

			Iterator<?> it = total.keys();

			while (it.hasNext()) {
				String type = (String) it.next();

				if (!type.equals("atall")) {

					JSONObject entry = total.getJSONObject(type);

					if (!entry.getString("summa").equals("0")) {

						ResultItem item = new ResultItem();

						item.setSubtitle(type);
						item.setTitle(entry.getString("name"));

						item.getPrices().put("RUR", entry.getDouble("summa"));
						item.getPrices().put("USD", entry.getDouble("summa_usd"));

						item.setCode(entry.getString("rate"));
						item.setDetail(entry.getString("rate_type"));

						item.setPrice(entry.getString("currency_rate"));

						Calculation.getInstance().getResult().getItems().add(item);
					}
				}
			}
		}
	}

	/**
	 * The message includes the object text, so a missing field is logged with its context.
	 */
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
