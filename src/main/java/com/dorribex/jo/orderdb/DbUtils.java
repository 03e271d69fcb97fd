/*
 * Thin wrappers over SQLiteDatabase calls for the order database. Each public method fetches the
 * process-wide helper from DatabaseHolder, stores it in the shared static dbHelper field, opens
 * the database and runs one operation. An SQLiteException while opening is swallowed: insert and
 * delete then return -1 and query returns null. Exceptions thrown by the operation itself are not
 * caught here and reach the caller.
 */
package com.dorribex.jo.orderdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public final class DbUtils {

	private static final String TAG = "UserDBUtils";
	public static final String ORDER_DB_PREFIX = "order";
	/**
	 * Handed to SQLiteOpenHelper by OrderDbHelper; raising it makes SQLiteOpenHelper call
	 * OrderDbHelper.onUpgrade, whose body is empty.
	 */
	public static final int DB_VERSION = 1;
	public static final String DB_SUFFIX = ".db";
	/**
	 * Overwritten at the start of each method; every write stores the same singleton, so callers
	 * on different threads see the same helper.
	 */
	private static OrderDbHelper dbHelper;

	/**
	 * Returns the new row id, or -1 when the database cannot be opened or SQLiteDatabase.insert
	 * reports a failed insert.
	 */
	public static long insert(Context context, String table,
			ContentValues values) {
		long rowId = -1L;
		SQLiteDatabase db;
		dbHelper = DatabaseHolder.getInstance(context);

		if (dbHelper != null) {
			try {
				db = dbHelper.getWritableDatabase();
			} catch (SQLiteException exception) {
				return rowId;
			}
			rowId = db.insert(table, null, values);
		}
		return rowId;
	}

	private static void execSql(Context context, String sql) {
		SQLiteDatabase db;
		dbHelper = DatabaseHolder.getInstance(context);
		if (dbHelper != null) {
			try {
				db = dbHelper.getWritableDatabase();
			} catch (SQLiteException exception) {
				return;
			}
			db.execSQL(sql);
		}
	}

	private static int update(Context context, String table,
			ContentValues values, String whereClause, String whereArgs[]) {
		int count = -1;
		SQLiteDatabase db;
		dbHelper = DatabaseHolder.getInstance(context);
		if (dbHelper != null) {
			try {
				db = dbHelper.getWritableDatabase();
			} catch (SQLiteException exception) {
				return count;
			}
			count = db.update(table, values, whereClause, whereArgs);
		}
		return count;
	}

	/**
	 * Opens the database for reading only. The caller owns the returned cursor and must close it,
	 * as OrderTableAdapter does in its finally blocks.
	 */
	public static Cursor query(Context context, String table, String columns[],
			String selection, String selectionArgs[], String groupBy,
			String having, String orderBy) {
		Cursor cursor = null;
		SQLiteDatabase db;
		dbHelper = DatabaseHolder.getInstance(context);
		if (dbHelper != null) {
			try {
				db = dbHelper.getReadableDatabase();
			} catch (SQLiteException exception) {
				return cursor;
			}
			cursor = db.query(table, null, selection, selectionArgs,
					null, null, orderBy);

		}
		return cursor;
	}

	private static Cursor rawQuery(Context context, String sql,
			String selectionArgs[]) {
		Cursor cursor = null;
		SQLiteDatabase db;
		dbHelper = DatabaseHolder.getInstance(context);
		if (dbHelper != null) {
			try {
				db = dbHelper.getWritableDatabase();
			} catch (SQLiteException exception) {
				return cursor;
			}
			cursor = db.rawQuery(sql, selectionArgs);

		}
		return cursor;
	}

	private static Cursor queryWithOptions(Context context, String table,
			String columns[], String selection, String selectionArgs[],
			String groupBy, String having, String orderBy, String limit) {
		dbHelper = DatabaseHolder.getInstance(context);
		if (dbHelper == null)
			return null;
		SQLiteDatabase db;

		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException exception) {
			return null;
		}
		return db.query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit);
	}

	/**
	 * Returns the number of rows removed. A null whereClause removes every row, which deleteAll
	 * relies on.
	 */
	public static int delete(Context context, String table, String whereClause,
			String whereArgs[]) {
		int count = -1;
		SQLiteDatabase db;
		dbHelper = DatabaseHolder.getInstance(context);
		if (dbHelper != null) {
			try {
				db = dbHelper.getWritableDatabase();
			} catch (SQLiteException exception) {
				return count;
			}
			count = db.delete(table, whereClause, whereArgs);
		}
		return count;
	}

	private static void close(Context context) {
		dbHelper = DatabaseHolder.getInstance(context);
		if (dbHelper != null)
			dbHelper.getWritableDatabase().close();
	}
}
