// Stand-in for the channel SDK host's (com.ixlavik.single.pack) pay result.
package com.ixlavik.single.pack.entity;

public class PayResult {
	public final int code;
	public final String message;
	public final String productId;
	public final int methodId;
	public final int count;

	public PayResult(int code, String message, String productId, int methodId, int count) {
		this.code = code;
		this.message = message;
		this.productId = productId;
		this.methodId = methodId;
		this.count = count;
	}

	@Override
	public String toString() {
		return "PayResult{" + code + ", " + message + ", " + productId + ", " + methodId + ", " + count + "}";
	}
}
