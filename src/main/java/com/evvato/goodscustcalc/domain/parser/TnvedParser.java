/*
 * parse replaces the ItemCatalog list and searches the data tree depth-first, in key order, for
 * the first node marked selected. findItems then fills the list either with that node alone or
 * with its direct children, and records the descriptions of the nodes above it as the catalog
 * path. Nodes that are not selected are only descended into through their childs object.
 */
package com.evvato.goodscustcalc.domain.parser;

import android.util.Log;

import com.evvato.goodscustcalc.domain.ItemCatalog;
import com.evvato.goodscustcalc.domain.TnvedItem;
import com.evvato.goodscustcalc.domain.NodeNotFoundException;
import com.albeza.common.AppException;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TnvedParser {

	private static final String TAG = TnvedParser.class.getSimpleName();

	/**
	 * Returns false for a false "success", a missing field or a JSON error. A tree with nothing
	 * selected throws NodeNotFoundException.
	 */
	public final boolean parse(String content) throws NodeNotFoundException {

		try {
			ItemCatalog.getInstance().setItems(new ArrayList<TnvedItem>());

			JSONObject jsonResult = new JSONObject(content);

			requireField(jsonResult, "success");

			if (jsonResult.getBoolean("success")) {

				requireField(jsonResult, "data");

				JSONObject tree = jsonResult.getJSONObject("data");

				// Starts with an empty path, so top-level descriptions get no leading separator.
				boolean success = findItems(tree, "");

				if (!success) {
					throw new NodeNotFoundException("Категории или товары не найдены");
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
	 * Walks the tree to the selected node, fills the item catalog with it or its children
	 * and stores the path of descriptions leading there. Returns false if nothing is selected.
	 */
	private boolean findItems(JSONObject tree, String path) throws AppException, JSONException {
		Iterator<?> keys = tree.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();

			JSONObject value = tree.getJSONObject(key);

			// A node is taken alone when selected is true and flag is 0; a selected node with no
			// flag or a nonzero flag instead lists its children.
			boolean selected = (value.has("selected") && value.getBoolean("selected"));
			boolean flagged = (value.has("flag") && (value.getInt("flag") == 0));

			if (selected && flagged) {
				TnvedItem item = new TnvedItem();

				requireFields(value, "idx", "descr");

				item.setId(value.getInt("idx"));
				item.setName(value.getString("descr"));
				item.setSelected(!value.has("flag") || value.getInt("flag") != 0);
				ItemCatalog.getInstance().getItems().add(item);

				// This path stops at the parent, so the selected node's own descr is not part of
				// it; a leaf selected under top-level "A" gives "A".
				ItemCatalog.getInstance().setPath(path);

				return true;
			} else if (selected) {
				// A selected node without childs throws a JSONException here, so parse returns
				// false.
				JSONObject child = value.getJSONObject("childs");

				Iterator<?> ckeys = child.keys();

				while (ckeys.hasNext()) {
					String ckey = (String) ckeys.next();

					JSONObject cvalue = child.getJSONObject(ckey);

					TnvedItem item = new TnvedItem();

					requireFields(cvalue, "idx", "descr");

					item.setId(cvalue.getInt("idx"));
					item.setName(cvalue.getString("descr"));
					item.setSelected(!cvalue.has("flag") || cvalue.getInt("flag") != 0);
					ItemCatalog.getInstance().getItems().add(item);
				}

				// Example: a selected node "B" found under top-level "A" gives the path "A / B".
				ItemCatalog.getInstance().setPath(path + (path.isEmpty() ? "" : " / ") + value.getString("descr"));

				return true;
			}

			if (value.has("childs")) {
				// Recursion stops at the first subtree that reports a match, so later siblings are
				// not visited; the parent's descr is read without a presence check, so a missing
				// descr fails as a JSONException.
				if (findItems(value.getJSONObject("childs"), path + (path.isEmpty() ? "" : " / ") + value.getString("descr"))) {
					return true;
				}
			}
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
