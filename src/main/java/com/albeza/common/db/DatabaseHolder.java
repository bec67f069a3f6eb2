package com.albeza.common.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Базовый класс для работы с sqlite БД. Держит по одному соединению на запись
 * и на чтение.
 */
public abstract class DatabaseHolder {

	private SQLiteDatabase writableDb = null;
	private SQLiteDatabase readableDb = null;

	/**
	 * Предоставляет доступ к БД на запись, открывая соединение заново, если оно
	 * закрыто.
	 */
	protected final synchronized SQLiteDatabase getWritableDatabase() {
		// A connection closed elsewhere is reopened rather than returned.
		if (writableDb == null || !writableDb.isOpen()) {
			writableDb = getOpenHelper().getWritableDatabase();
		}
		return writableDb;
	}

	/**
	 * Предоставляет доступ к БД на чтение, открывая соединение заново, если оно
	 * закрыто.
	 */
	protected final synchronized SQLiteDatabase getReadableDatabase() {
		if (readableDb == null || !readableDb.isOpen()) {
			readableDb = getOpenHelper().getReadableDatabase();
		}
		return readableDb;
	}

	/**
	 * Should return the same helper on every call, so reopened connections reach the same
	 * database.
	 */
	protected abstract SQLiteOpenHelper getOpenHelper();

	@Override
	protected void finalize() throws Throwable {
		try {
			// Closes only what is still open; super.finalize runs even if a close throws.
			if (readableDb != null && readableDb.isOpen()) {
				readableDb.close();
			}
			if (writableDb != null && writableDb.isOpen()) {
				writableDb.close();
			}
		} finally {
			super.finalize();
		}
	}
}
