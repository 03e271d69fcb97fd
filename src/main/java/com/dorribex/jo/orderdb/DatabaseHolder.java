package com.dorribex.jo.orderdb;

import android.content.Context;

public final class DatabaseHolder {
    
    private static OrderDbHelper instance;

    /**
     * Synchronized so concurrent first calls build only one helper. The first caller's application
     * Context is the one kept for the life of the process.
     */
    public static synchronized OrderDbHelper getInstance(Context context) {
        if (instance == null)
            instance = new OrderDbHelper(context.getApplicationContext());
        return instance;
    }
}
