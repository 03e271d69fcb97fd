/*
 * NetworkError subtype with no extra state, built with or without a cause.
 */
package com.solriTor.football.vollery;

public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
