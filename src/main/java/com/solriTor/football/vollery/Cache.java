/*
 * Defines a string-keyed store for cached responses. Each Entry holds the body and validators,
 * plus two expiry times in epoch milliseconds.
 */
package com.solriTor.football.vollery;

import java.util.Collections;
import java.util.Map;

public interface Cache {
    Entry get(String key);

    void put(String key, Entry entry);

    void initialize();

    void invalidate(String key, boolean fullExpire);

    void remove(String key);

    void clear();

    public static class Entry {
        public byte[] data;

        public String etag;

        public long serverDate;

        public long softTtl;

        public long ttl;

        public Map<String, String> responseHeaders = Collections.emptyMap();

        public boolean isExpired() {
            return this.ttl < System.currentTimeMillis();
        }

        /**
         * Example: with softTtl now+1 min and ttl now+1 h, this is true after a minute, while
         * isExpired becomes true only after an hour.
         */
        public boolean refreshNeeded() {
            return this.softTtl < System.currentTimeMillis();
        }
    }
}
