/*
 * VolleyError subtype with no extra state, created only without arguments.
 */
package com.solriTor.football.vollery;

public class TimeoutError extends VolleyError {

	public TimeoutError() {
	    super();
	}
}
