/*
 * Public fields for one product's identity, texts, picture link, unit, original and sale prices,
 * and checksum.
 */
package com.sdk.commplatform.entry;

public class ProductInfo {
	public String productId;
	public String productName;
	public String cateId;
	public String desc;
	public String payDesc;
	public String picUrl;
	public String unit;
	public double orignPrice;
	public double salePrice;
	public String checkSum;
}
