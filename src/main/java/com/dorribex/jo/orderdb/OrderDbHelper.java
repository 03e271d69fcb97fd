package com.dorribex.jo.orderdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class OrderDbHelper extends SQLiteOpenHelper {

	private OrderDbHelper(Context context, String name,
			android.database.sqlite.SQLiteDatabase.CursorFactory factory,
			int version) {
		// The factory and version arguments are not used. The helper always passes a null
		// factory and DB_VERSION.
		super(context, name, null, DbUtils.DB_VERSION);
	}

	public OrderDbHelper(Context context) {
		// Opens the database file "order.db".
		this(context, DbUtils.ORDER_DB_PREFIX + DbUtils.DB_SUFFIX, null,
				DbUtils.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet, so schema changes do not reach
		// existing installs through this method.
		db.execSQL(OrderTable.CREATE_TABLE_SQL.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
