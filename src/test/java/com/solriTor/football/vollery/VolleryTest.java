/*
 * Unit tests of the request library's result and error types. A Response built by success counts
 * as success, even with a null result; one built by error does not, and has no result or cache
 * entry. A cache Entry's expiry follows ttl and its refresh need follows softTtl. Errors keep the
 * network response or cause they were given.
 */
package com.solriTor.football.vollery;

import static org.junit.Assert.*;

import org.junit.Test;

public class VolleryTest {

	@Test
	public void successAndErrorResponses() {
		Cache.Entry entry = new Cache.Entry();
		Response<String> ok = Response.success("body", entry);
		assertTrue(ok.isSuccess());
		assertEquals("body", ok.result);
		assertSame(entry, ok.cacheEntry);

		// a null result still counts as success
		assertTrue(Response.success(null, null).isSuccess());

		TimeoutError timeout = new TimeoutError();
		Response<String> failed = Response.error(timeout);
		assertFalse(failed.isSuccess());
		assertSame(timeout, failed.error);
		assertNull(failed.result);
		assertNull(failed.cacheEntry);
	}

	@Test
	public void entryExpiredAgainstRefreshNeeded() {
		long now = System.currentTimeMillis();
		Cache.Entry entry = new Cache.Entry();
		// With softTtl a minute ago and ttl a minute ahead, the entry is not expired but needs a
		// refresh, which shows the two checks read separate fields.
		entry.softTtl = now - 60000;
		entry.ttl = now + 60000;
		assertFalse(entry.isExpired());
		assertTrue(entry.refreshNeeded());

		entry.ttl = now - 60000;
		assertTrue(entry.isExpired());

		entry.softTtl = entry.ttl = now + 60000;
		assertFalse(entry.isExpired());
		assertFalse(entry.refreshNeeded());
	}

	@Test
	public void errorsKeepResponseOrCause() {
		NetworkResponse response = new NetworkResponse();
		assertSame(response, new ServerError(response).networkResponse);

		Throwable cause = new java.net.UnknownHostException("no host");
		NetworkError noConnection = new NoConnectionError(cause);
		assertSame(cause, noConnection.getCause());
		assertNull(noConnection.networkResponse);
		assertNull(new NoConnectionError().getCause());
	}
}
