/*
 * String key-value storage whose put and remove return the store, so calls can be chained.
 */
package com.ixlavik.lib.internal;

public interface KeyValueStore {
    String getString(String key);

    KeyValueStore putString(String key, String value);

    KeyValueStore remove(String key);

    void clear();

    void commit();
}
