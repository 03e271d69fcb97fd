/*
 * Public fields for one store item: id, texts, display price, numeric amount and currency code.
 */
package com.sdk.commplatform.entry;

public class SkuDetail {
	public String productId;
	public String title;
	public String description;
	public String price;
	public double price_amount;
	public String price_currency_code;
}
