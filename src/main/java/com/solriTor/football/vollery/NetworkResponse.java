package com.solriTor.football.vollery;

/**
 * The raw response a {@link Network} returns for a request.
 */
public class NetworkResponse {
}
