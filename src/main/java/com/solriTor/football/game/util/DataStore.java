package com.solriTor.football.game.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the latest list, the full list and a display position together in one private preferences
 * file named "json".
 */
public class DataStore {

	private static final String NAME = "json";

	private static final String NEW = "new";

	private static final String ALL = "all";

	private static final String POSITION = "position";

	public static void storeNewJsonString(Context ctx, String josn) {

		SharedPreferences shareData = ctx.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor datas = shareData.edit();

		datas.putString(NEW, josn);
		// commit() writes synchronously before returning, so a following read sees the new value.
		datas.commit();
	}


	public static String getNewJsonString(Context ctx) {

		SharedPreferences shareData = ctx.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);

		// Returns an empty string when nothing was stored yet.
		return shareData.getString(NEW, "");
	}

	public static void storeAllJsonString(Context ctx, String josn) {

		SharedPreferences shareData = ctx.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		
		SharedPreferences.Editor datas = shareData.edit();

		datas.putString(ALL, josn);
		datas.commit();
	}

	public static String getAllJsonString(Context ctx) {

		SharedPreferences shareData = ctx.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);

		return shareData.getString(ALL, "");
	}

	/**
	 * Returns 0 when no position has been stored yet.
	 */
	public static int getShowPosition(Context ctx) {

		int postion = 0;

		SharedPreferences shareData = ctx.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);

		postion = shareData.getInt(POSITION, 0);

		return postion;
	}

	public static void storeShowPosition(Context ctx, int postion) {

		SharedPreferences shareData = ctx.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor datas = shareData.edit();

		datas.putInt(POSITION, postion);
		datas.commit();
	}

}
