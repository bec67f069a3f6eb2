/*
 * Singleton key-value store kept in the properties table of a SQLite database, opened through
 * PropertiesDbHelper with the Context that AppContext holds. Reads use the shared readable
 * connection and writes the writable one, both from DatabaseHolder. AppContext must already hold a
 * Context when getInstance first runs.
 */
package com.albeza.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.albeza.common.AppContext;

/**
 * Хранит набор ключ-значение, позволяет получить и изменить значение свойства.
 */
public class PropertyStore extends DatabaseHolder {

	protected static final String TAG = PropertyStore.class.getSimpleName();

	private static int accessCount = 1;

	protected PropertiesDbHelper helper = null;

	protected static PropertyStore instance = null;

	protected PropertyStore() {
		helper = new PropertiesDbHelper(AppContext.getInstance().getContext());
	}

	public static synchronized PropertyStore getInstance() {
		if (instance == null) {
			instance = new PropertyStore();
		}
		return instance;
	}

	/**
	 * Возвращает значение свойства или null, если его нет или чтение не
	 * удалось.
	 */
	public final String getProperty(String key) {
		String value = null;

		accessCount++;
		SQLiteDatabase db = getReadableDatabase();
		try {
			// The key is bound as a parameter; with no matching row the cursor is empty and value
			// stays null.
			Cursor cursor = db.rawQuery("SELECT value FROM properties WHERE key = ?", new String[] { key });
			if (cursor.moveToFirst()) {
				value = cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, "Can't get property [" + key + "] from DB.", e);
		}

		return value;
	}

	/**
	 * Устанавливает значение свойства.
	 */
	public final synchronized void setProperty(String key, String value) {
		accessCount++;
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("key", key);
		cv.put("value", value);
		// replace inserts or overwrites the row whose primary key matches, so setting the same key
		// twice keeps a single row.
		db.replace("properties", null, cv);
	}

	@Override
	protected final SQLiteOpenHelper getOpenHelper() {
		return helper;
	}
}
