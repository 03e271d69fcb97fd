/*
 * Builds a successful Response, a failed Response and a ServerError without Android or a network,
 * and prints their flags.
 */
package com.solriTor.football.vollery;

/** Builds responses, cache entries and errors of the network types and prints what they report. */
public class VolleryExample {
	public static void main(String[] args) {
		long now = System.currentTimeMillis();
		Cache.Entry entry = new Cache.Entry();
		// softTtl is one second in the past and ttl one minute ahead, so the two cache checks
		// printed below fall on either side of now.
		entry.softTtl = now - 1000;
		entry.ttl = now + 60000;
		Response<String> ok = Response.success("{\"score\":3}", entry);
		System.out.println("success: isSuccess=" + ok.isSuccess() + " result=" + ok.result
				+ " expired=" + ok.cacheEntry.isExpired() + " refreshNeeded=" + ok.cacheEntry.refreshNeeded());

		Response<String> failed = Response.error(new NoConnectionError(new java.net.ConnectException("refused")));
		System.out.println("error: isSuccess=" + failed.isSuccess() + " error=" + failed.error
				+ " cause=" + failed.error.getCause());

		NetworkResponse raw = new NetworkResponse();
		System.out.println("server error keeps response: " + (new ServerError(raw).networkResponse == raw));
	}
}
