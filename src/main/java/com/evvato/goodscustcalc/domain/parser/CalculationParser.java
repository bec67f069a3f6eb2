/*
 * parse reads a calculation response and spreads it over the CalcSession singleton: basis params,
 * certificate flag, price statistics, direction, option groups per payment type, code, country,
 * USD rate and the result list. It also rebuilds the CountryCatalog list when countries are sent.
 * Each helper clears its target before refilling it, and required keys are checked with
 * requireField or requireFields. Steps write straight into the session, so a failure part-way
 * keeps what was already written while the result stays null.
 */
package com.evvato.goodscustcalc.domain.parser;

import android.util.Log;

import com.evvato.goodscustcalc.domain.CalcParam;
import com.evvato.goodscustcalc.domain.CalcSession;
import com.evvato.goodscustcalc.domain.CountryCatalog;
import com.evvato.goodscustcalc.domain.Direction;
import com.evvato.goodscustcalc.domain.IntegerParam;
import com.evvato.goodscustcalc.domain.Option;
import com.evvato.goodscustcalc.domain.OptionGroup;
import com.evvato.goodscustcalc.domain.ResultItem;
import com.evvato.goodscustcalc.domain.ResultList;
import com.evvato.goodscustcalc.domain.TnvedCode;
import com.albeza.common.AppException;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the shared CalcSession and CountryCatalog singletons from a calculation response. It returns
 * true only for a "success" type; any other type, a missing field or a JSON error gives false.
 */
public class CalculationParser {

	private static final String TAG = CalculationParser.class.getSimpleName();

	public static boolean parse(String content) {

		try {
			// Cleared first so that a failed or non-success response leaves no result from an
			// earlier call; parseTotal installs a new one only as the last step.
			CalcSession.getInstance().setResult(null);

			JSONObject jsonResult = new JSONObject(content);

			requireField(jsonResult, "type");

			// Any type other than "success", compared ignoring case, returns false with only the
			// result cleared.
			if (jsonResult.getString("type").equalsIgnoreCase("success")) {

				requireField(jsonResult, "data");

				JSONObject data = jsonResult.getJSONObject("data");

				// Top-level keys are checked before anything is written; preference, stats and
				// country are checked later, after parseBasis has already run.
				requireFields(data, "basis", "preference", "stats", "direction", "payments", "code", "country", "usd_rate", "total");

				parseBasis(data);

				JSONObject preference = data.getJSONObject("preference");

				requireField(preference, "enabled");

				CalcSession.getInstance().setCertificate(preference.getBoolean("enabled"));

				CalcSession.getInstance().getSpecials().reset();

				JSONObject stats = data.getJSONObject("stats");

				requireFields(stats, "min_price", "max_price", "period", "avg_price");

				// getString coerces numbers to text, so numeric statistics arrive in their string
				// form.
				CalcSession.getInstance().getSpecials().setMinPrice(stats.getString("min_price"));
				CalcSession.getInstance().getSpecials().setAvgPrice(stats.getString("avg_price"));
				CalcSession.getInstance().getSpecials().setMaxPrice(stats.getString("max_price"));
				CalcSession.getInstance().getSpecials().setPeriod(stats.getString("period"));

				// A true direction maps to IMPORT, false to EXPORT.
				CalcSession.getInstance().setDirection(data.getBoolean("direction") ? Direction.IMPORT : Direction.EXPORT);

				parsePayments(data);

				CalcSession.getInstance().setCode(data.getString("code"));

				JSONObject country = data.getJSONObject("country");

				requireFields(country, "code", "name");

				String code = country.getString("code");

				// getString turns a JSON null into the text "null", so that value is treated like
				// an absent country and clears the session's country.
				if ((code != null) && !code.equals("null")) {
					TnvedCode countryItem = new TnvedCode();
					countryItem.setCode(code);
					countryItem.setDescription(country.getString("name"));
					CalcSession.getInstance().setCountry(countryItem);
				} else {
					CalcSession.getInstance().setCountry(null);
				}

				// The catalog list changes only when the response carries a countries key.
				parseCountries(data);

				CalcSession.getInstance().setUsdRate(data.getDouble("usd_rate"));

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

	/**
	 * Rebuilds the option groups, one per payment type key, listing each special as an option
	 * whose key is the type and whose value is the special's own key. For example, payments
	 * {"x":{"specials":{"a":{"enabled":false},"b":{"enabled":true}}}} yields group "x" with
	 * options a and b, and b selected.
	 */
	private static void parsePayments(final JSONObject data) throws AppException, JSONException {

		CalcSession.getInstance().getOptionGroups().clear();

		JSONObject payments = data.getJSONObject("payments");

		Iterator<?> types = payments.keys();

		while (types.hasNext()) {
			String type = (String) types.next();

			JSONObject payment = payments.getJSONObject(type);

			requireField(payment, "specials");

			// Only object-valued specials are parsed; an array is skipped
			if (payment.optJSONArray("specials") == null) {

				JSONObject specials = payment.getJSONObject("specials");

				OptionGroup optionGroup = new OptionGroup();

				Iterator<?> subTypes = specials.keys();

				while (subTypes.hasNext()) {
					String subType = (String) subTypes.next();

					JSONObject special = specials.getJSONObject(subType);

					requireFields(special, "enabled", "description");

					Option option = new Option();
					option.setKey(type);
					option.setValue(subType);
					option.setSelected(special.getBoolean("enabled"));
					option.setLabel(special.getString("description"));

					optionGroup.getOptions().add(option);

					// If several specials are enabled, the last one iterated becomes the selected
					// option; with none enabled the new group's selected option is left as
					// created.
					if (option.isSelected()) {
						optionGroup.setSelectedOption(option);
					}
				}

				CalcSession.getInstance().getOptionGroups().put(type, optionGroup);
			}
		}
	}

	/**
	 * Replaces the session params with one entry per basis key, stored under that key, taking
	 * label, unit and amount from name, unit and value, with value read as an int.
	 */
	private static void parseBasis(final JSONObject data) throws AppException, JSONException {

		JSONObject basis = data.getJSONObject("basis");

		CalcSession.getInstance().getParams().clear();

		Iterator<?> subTypes = basis.keys();

		while (subTypes.hasNext()) {
			String subType = (String) subTypes.next();

			JSONObject unit = basis.getJSONObject(subType);

			requireFields(unit, "unit", "name", "value");

			CalcParam parameter = null;

			// Only the "cost" entry needs "value_rub", which is stored as its count. Every other
			// key becomes a plain CalcParam.
			if (subType.equalsIgnoreCase("cost")) {
				parameter = new IntegerParam();
				requireField(unit, "value_rub");
				((IntegerParam) parameter).setCount(unit.getInt("value_rub"));
			} else {
				parameter = new CalcParam();
			}

			parameter.setName(subType);
			parameter.setLabel(unit.getString("name"));
			parameter.setUnit(unit.getString("unit"));
			parameter.setAmount(unit.getInt("value"));

			CalcSession.getInstance().getParams().put(subType, parameter);
		}
	}

	/**
	 * Builds the list in array order from each code and name pair; without a countries key the
	 * previous list is kept.
	 */
	private static void parseCountries(final JSONObject data) throws AppException, JSONException {
		if (data.has("countries")) {

			CountryCatalog.getInstance().getCountries().clear();

			JSONArray countries = data.getJSONArray("countries");

			for (int i = 0; i < countries.length(); i++) {
				JSONObject country = countries.getJSONObject(i);

				TnvedCode countryItem = new TnvedCode();

				requireFields(country, "code", "name");

				// The entry with code "000" keeps its code but gets a fixed label instead of its
				// sent name.
				if (country.getString("code").equals("000")) {
					countryItem.setCode(country.getString("code"));
					countryItem.setDescription("Страна");
				} else {
					countryItem.setCode(country.getString("code"));
					countryItem.setDescription(country.getString("name"));
				}

				CountryCatalog.getInstance().getCountries().add(countryItem);
			}
		}
	}

	/**
	 * Installs a fresh result list and fills it only when the overall sum is not zero: the atall
	 * RUR and USD sums become the list's prices, and every other total key with a nonzero summa
	 * becomes one ResultItem, titled by its name and subtitled by its key.
	 */
	private static void parseTotal(final JSONObject data) throws AppException, JSONException {

		CalcSession.getInstance().setResult(new ResultList());

		JSONObject total = data.getJSONObject("total");

		requireField(total, "atall");

		JSONObject atall = total.getJSONObject("atall");

		requireField(atall, "summa");

		// The comparison is on text, so only a summa of exactly "0" counts as zero; "0.00" is
		// still filled in.
		if (!atall.getString("summa").equals("0")) {

			CalcSession.getInstance().getResult().getPrices().putPrice("RUR", atall.getDouble("summa"));
			CalcSession.getInstance().getResult().getPrices().putPrice("USD", atall.getDouble("summa_usd"));

			Iterator<?> it = total.keys();

			while (it.hasNext()) {
				String type = (String) it.next();

				// atall already supplied the list's own prices, so it is not added again as an
				// item.
				if (!type.equals("atall")) {

					JSONObject entry = total.getJSONObject(type);

					if (!entry.getString("summa").equals("0")) {

						ResultItem item = new ResultItem();

						item.setSubtitle(type);
						item.setTitle(entry.getString("name"));

						item.getPrices().putPrice("RUR", entry.getDouble("summa"));
						item.getPrices().putPrice("USD", entry.getDouble("summa_usd"));

						item.setRate(entry.getString("rate"));
						item.setRateType(entry.getString("rate_type"));

						item.setCurrencyRate(entry.getString("currency_rate"));

						CalcSession.getInstance().getResult().getItems().add(item);
					}
				}
			}
		}
	}

	/**
	 * The AppException message embeds the whole object's JSON text; parse catches it and logs a
	 * warning.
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
