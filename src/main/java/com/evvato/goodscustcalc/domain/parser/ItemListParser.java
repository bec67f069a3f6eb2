/*
 * parse fills the ItemCatalog list with one TnvedItem per data element, using id and descr. It
 * returns true for a true success flag, and false otherwise, including on a missing field or JSON
 * error, in which case the list may be partly filled.
 */
package com.evvato.goodscustcalc.domain.parser;

import android.util.Log;

import com.evvato.goodscustcalc.domain.ItemCatalog;
import com.evvato.goodscustcalc.domain.TnvedItem;
import com.albeza.common.AppException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListParser {

	private static final String TAG = ItemListParser.class.getSimpleName();

	public static boolean parse(String content) {

		try {
			// A new list rather than a clear, so a list a caller got earlier from getItems keeps
			// its contents.
			ItemCatalog.getInstance().setItems(new ArrayList<TnvedItem>());

			JSONObject jsonResult = new JSONObject(content);

			requireField(jsonResult, "success");

			if (jsonResult.getBoolean("success")) {

				requireField(jsonResult, "data");

				JSONArray itemsArray = jsonResult.getJSONArray("data");

				for (int i = 0; i < itemsArray.length(); i++) {
					JSONObject object = itemsArray.getJSONObject(i);

					TnvedItem item = new TnvedItem();

					requireFields(object, "id", "descr");

					item.setId(object.getInt("id"));
					item.setName(object.getString("descr"));
					// Selected unless a flag is present and equals 0: no flag or flag 1 gives
					// true, flag 0 gives false.
					item.setSelected(!object.has("flag") || object.getInt("flag") != 0);

					ItemCatalog.getInstance().getItems().add(item);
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
