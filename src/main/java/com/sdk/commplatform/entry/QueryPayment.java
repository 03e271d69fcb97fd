/*
 * Bean holding a payment query's trade number and third-party app id, each read and written
 * through its own getter and setter.
 */
package com.sdk.commplatform.entry;

public class QueryPayment {
	private String tradeNo;
	private String thirdAppId;

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getThirdAppId() {
		return thirdAppId;
	}

	public void setThirdAppId(String thirdAppId) {
		this.thirdAppId = thirdAppId;
	}
}
