/*
 * Performs one request and returns its response, or throws VolleyError.
 */
package com.solriTor.football.vollery;

public interface Network {
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
