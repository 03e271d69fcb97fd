/*
 * Keeps two JSON strings and one integer position in a single private SharedPreferences file named
 * by NAME, each under its own key. Every method opens that file again, and a get before any store
 * returns the default instead of failing.
 */
package com.solriTor.football.game.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DataStore {

	private static final String NAME = "json";

	private static final String NEW = "new";

	private static final String ALL = "all";

	private static final String POSITION = "position";

	public static void storeNewJsonString(Context ctx, String json) {

		SharedPreferences preferences = ctx.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();

		editor.putString(NEW, json);
		// commit writes to disk before returning, so a get right after this sees the new value;
		// its boolean success result is not checked.
		editor.commit();
	}


	public static String getNewJsonString(Context ctx) {

		SharedPreferences preferences = ctx.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);

		// Returns the empty string when nothing has been stored under NEW yet.
		return preferences.getString(NEW, "");
	}

	public static void storeAllJsonString(Context ctx, String json) {

		SharedPreferences preferences = ctx.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString(ALL, json);
		editor.commit();
	}

	public static String getAllJsonString(Context ctx) {

		SharedPreferences preferences = ctx.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);

		return preferences.getString(ALL, "");
	}

	public static int getShowPosition(Context ctx) {

		SharedPreferences preferences = ctx.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);

		// Defaults to 0 when no position has been stored.
		return preferences.getInt(POSITION, 0);
	}

	public static void storeShowPosition(Context ctx, int position) {

		SharedPreferences preferences = ctx.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();

		editor.putInt(POSITION, position);
		editor.commit();
	}

}
