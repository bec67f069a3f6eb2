/*
 * Holds one shared TnvedItem list and a path string in a lazily created singleton. ItemListParser
 * and TnvedParser swap in a fresh list before adding to it, and only TnvedParser sets the path.
 */
package com.evvato.goodscustcalc.domain;

import java.util.List;

public final class ItemCatalog {

	private static ItemCatalog instance = null;

	private List<TnvedItem> items;

	private String path;

	protected ItemCatalog() {
	}

	public synchronized static ItemCatalog getInstance() {
		if (instance == null) {
			instance = new ItemCatalog();
		}
		return instance;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final void setItems(List<TnvedItem> items) {
		this.items = items;
	}

	public final List<TnvedItem> getItems() {
		return items;
	}

	public final String getPath() {
		return path;
	}

}
