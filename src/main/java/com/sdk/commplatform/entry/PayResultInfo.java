/*
 * Public-field outcome that SearchPayResultInfo delivers for an order serial.
 */
package com.sdk.commplatform.entry;

public class PayResultInfo {
	public boolean isSuccess;
	public String orderSerial;
	public String goodsId;
	public String goodsName;
	public int goodsCount;
	public String payDescription;
}
