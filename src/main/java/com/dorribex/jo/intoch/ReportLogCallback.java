/*
 * Receives the result of the POST that InTouch.toReportLog sends. Both the success handler and the
 * ServerError handler ignore what they are given.
 */
package com.dorribex.jo.intoch;

import com.s1.lib.internal.ServerError;

final class ReportLogCallback implements com.s1.lib.internal.p {
	ReportLogCallback(InTouch plugin) {
		this.touch = plugin;
	}

	InTouch touch;

	@Override
	public final void a(Object result) {

	}

	@Override
	public final void a(ServerError error) {

	}
}
