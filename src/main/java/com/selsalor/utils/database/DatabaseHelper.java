/*
 * One shared open helper for signalguard.db at schema version 1; onCreate builds both tables the
 * first time the file is opened.
 */
package com.selsalor.utils.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: logrecord, the event log, and signalrecord, the located signal samples.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, "signalguard.db", null, 1);
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, not the caller's, so the static instance doesn't hold
			// a short-lived activity alive.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id autoincrements, so a cleared table never reuses old ids.
		db.execSQL("create table logrecord (id integer primary key autoincrement, mode integer, time text, text text)");
		db.execSQL("create table signalrecord (SLDTIME text, DLLATITUDE real, DLLONTITUDE real, ILRETCODE integer,"
				+ " SSVALUE0 text, SSVALUE1 text, SRADIO text)");
	}

	/**
	 * With the version fixed at 1 this never runs; raising the version calls it without changing
	 * the schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
