package com.albeza.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PropertiesDbHelper extends SQLiteOpenHelper {
	/**
	 * Raising this runs onUpgrade, which drops all stored properties.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "properties.db";
	private boolean vacuum = false;

	public PropertiesDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(
				"CREATE TABLE properties (key TEXT(70) PRIMARY KEY NOT NULL, value TEXT" + ");");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Existing data is discarded, not migrated; the table comes back with the same schema as
		// in onCreate. SQLite refuses VACUUM inside the upgrade's transaction, so onOpen runs it.
		db.execSQL("DROP TABLE IF EXISTS properties");
		vacuum = true;
        db.execSQL(
                "CREATE TABLE properties (key TEXT(70) PRIMARY KEY NOT NULL, value TEXT" + ");");
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		if (vacuum) {
			vacuum = false;
			db.execSQL("VACUUM");
		}
	}
}
