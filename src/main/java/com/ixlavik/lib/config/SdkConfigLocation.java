package com.ixlavik.lib.config;

import android.os.Environment;

/**
 * Folder of the SDK's files on external storage.
 */
public class SdkConfigLocation {
    public static String dir = Environment.getExternalStorageDirectory().getPath();
}
