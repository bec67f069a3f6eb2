/*
 * parse fills the shared goods list of ItemRegistry from a search response, one Goods per data
 * element, each carrying the query as its highlight pattern. The list is cleared before the JSON
 * is read, so a failed response leaves it empty or partly filled.
 */
package com.evvato.goodscustcalc.domain.parser;

import android.util.Log;

import com.evvato.goodscustcalc.domain.Goods;
import com.evvato.goodscustcalc.domain.InvalidCodeException;
import com.evvato.goodscustcalc.domain.ItemRegistry;
import com.albeza.common.AppException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsSearchParser {

	private static final String TAG = GoodsSearchParser.class.getSimpleName();

	private String query;

	public GoodsSearchParser(String query) {
		this.query = query;
	}

	public final boolean parse(String content) throws InvalidCodeException {

		try {
			ItemRegistry.getInstance().getGoods().clear();

			JSONObject jsonResult = new JSONObject(content);

			requireField(jsonResult, "type");

			// An "empty" type throws InvalidCodeException instead of returning false; any type
			// other than "empty" or "success" returns false.
			if (jsonResult.getString("type").equalsIgnoreCase("empty")) {
				throw new InvalidCodeException("Товары не найдены");
			} else if (jsonResult.getString("type").equalsIgnoreCase("success")) {

				requireField(jsonResult, "data");

				JSONArray goodsArray = jsonResult.getJSONArray("data");

				for (int i = 0; i < goodsArray.length(); i++) {
					JSONObject object = goodsArray.getJSONObject(i);

					Goods goods = new Goods();

					requireFields(object, "code", "name");

					goods.setName(object.getString("code"));
					goods.setText(object.getString("name"));
					goods.setHighlightPattern(query);

					ItemRegistry.getInstance().getGoods().add(goods);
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

	/**
	 * Unlike the other parsers' versions, this message names only the key, not the object's JSON.
	 */
	private static void requireField(JSONObject object, String key) throws AppException {
		if (!object.has(key)) {
			throw new AppException("Result field '" + key + "' was not found");
		}
	}

	private static void requireFields(JSONObject object, String... keys) throws AppException {
		for (String key : keys) {
			requireField(object, key);
		}
	}
}
