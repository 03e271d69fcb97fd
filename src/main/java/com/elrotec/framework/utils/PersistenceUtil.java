/*
 * Saves and reads string key-value pairs through Android SharedPreferences, using one named
 * preference file per store. init records the Application once, and getStore wraps it together
 * with a store name; before init, getStore logs and returns null. Stores opened under the same
 * name share the same data, because each call looks up the preference file by that name.
 */
package com.elrotec.framework.utils;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

@AvailableAfterVersion(value = "0.9.0")
public class PersistenceUtil {
    private static final String TAG = "PersistenceUtil";
    /**
     * Set by init and shared by every store created afterwards.
     */
    private static Application application;
    public static void init(Application app) {
        application = app;
    }

    public static IStore getStore(String storeName) {
        if (application == null) {
            Logger.v(TAG, "Tools is not init yet.");
            return null;
        }
        // A new wrapper is built on each call, and it holds no data of its own.
        return new SharedPreferenceStore(application, storeName);
    }


    public interface IStore {
        void save(String key, String value);

        String get(String key);
    }

    private static class SharedPreferenceStore implements IStore {
        private String storeName;
        private Application application;

        SharedPreferenceStore(Application app, String name) {
            storeName = name;
            application = app;
        }

        @Override
        public void save(String key, String value) {
            SharedPreferences preferences = application.getSharedPreferences(storeName,
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            // commit writes synchronously on the calling thread, and its success flag is not
            // checked.
            editor.commit();
        }

        @Override
        public String get(String key) {
            SharedPreferences preferences = application.getSharedPreferences(storeName,
                    Activity.MODE_PRIVATE);
            // A missing key gives the empty string, so an absent value and a stored "" look the
            // same.
            return preferences.getString(key, "");
        }
    }
}
