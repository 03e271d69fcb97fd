// Stand-in for the SDK base library's (com.s1.lib) server error: HTTP status (or -1 when no reply
// came) and the reply or failure text.
package com.s1.lib.internal;

public class ServerError {
	public int err_code;
	public String err_detail;

	public ServerError(int code, String detail) {
		err_code = code;
		err_detail = detail;
	}

	@Override
	public String toString() {
		return "ServerError{err_code=" + err_code + ", err_detail=" + err_detail + "}";
	}
}
