/*
 * Keeps string key-value settings in a properties file under SdkConfigLocation.dir, loaded once
 * into memory when the shared instance is built. Reads and edits work only on the in-memory copy.
 * Only commit, and clear through it, rewrite the file.
 */
package com.ixlavik.lib.utils;

import com.ixlavik.lib.config.SdkConfigLocation;
import com.ixlavik.lib.internal.KeyValueStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class SdcardBasicConfig implements KeyValueStore {

    private static final String CONFIG_FILE_NAME = "basic_config.properties";

    private Properties properties;

    /**
     * Built eagerly at class load, so the file is read once before any key is looked up;
     * newInstance returns this same object on every call.
     */
    private static SdcardBasicConfig instance = new SdcardBasicConfig();

    public static SdcardBasicConfig newInstance() {
        return instance;
    }

    private SdcardBasicConfig() {
        try {
            // Assigned before the file is opened, so a missing or unreadable file leaves an empty
            // table rather than a null one.
            properties = new Properties();
            File file = new File(SdkConfigLocation.dir + File.separator + CONFIG_FILE_NAME);
            FileInputStream inputStream = new FileInputStream(file);
            properties.load(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        String value = null;
        try {
            value = properties.getProperty(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public SdcardBasicConfig putString(String key, String value) {
        try {
            // Properties throws on a null key or value; the exception is caught and printed, and
            // the table is left unchanged.
            properties.setProperty(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    public SdcardBasicConfig remove(String key) {
        try {
            properties.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Empties the table and then commits, so the file is overwritten with no entries.
     */
    public void clear() {
        properties.clear();
        commit();
    }

    /**
     * Truncates the file and rewrites it from the whole in-memory table; any failure is only
     * printed.
     */
    public void commit() {
        try {
            File file = new File(SdkConfigLocation.dir + File.separator + CONFIG_FILE_NAME);
            FileOutputStream outputStream = new FileOutputStream(file, false);
            properties.store(outputStream, "");
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
