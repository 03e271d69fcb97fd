/*
 * Reads and writes ints in one app-private SharedPreferences file whose name is chosen at
 * construction.
 */
package com.solriTor.football;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ints kept in one named preferences file.
 */
class SharedPreferencesHelper {
    private final SharedPreferences preferences;

    SharedPreferencesHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    void putInt(String key, int value) {
        // commit writes synchronously, so the value is stored when putInt returns.
        preferences.edit().putInt(key, value).commit();
    }
}
