/*
 * Public fields for one price, its currency, charge mode and auto-renew flag.
 */
package com.sdk.commplatform.entry;

public class Price {
	public String priceObjId;
	public double price;
	public String currency;
	public int chargeMode;
	public boolean autoRenew;
}
