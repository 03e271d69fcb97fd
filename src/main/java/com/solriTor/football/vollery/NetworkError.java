package com.solriTor.football.vollery;

/**
 * Signals a network failure while performing a request.
 */
public class NetworkError extends VolleyError {
	public NetworkError() {
		super();
	}

	public NetworkError(Throwable cause) {
		super(cause);
	}
}
