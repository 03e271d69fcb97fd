/*
 * Holds either a parsed result with its cache entry or a VolleyError. The two private constructors
 * keep these apart, and the listener interfaces receive each outcome.
 */
package com.solriTor.football.vollery;

/**
 * 异步请求返回的数据包
 */
public class Response<T> {
    public interface Listener<T> {
        public void onResponse(T response);
    }

    public interface ErrorListener {
        public void onErrorResponse(VolleyError error);
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    /** The parsed response data */
    public final T result;

    /** Cache metadata for this response */
    public final Cache.Entry cacheEntry;

    /** Detailed error information, or null on success */
    public final VolleyError error;

    /**
     * Unlike the final fields, this flag can be changed after construction; it starts false.
     */
    public boolean intermediate = false;

    /**
     * Success depends only on error being null, so success(null, entry) still counts as success.
     */
    public boolean isSuccess() {
        return error == null;
    }

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error =null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
