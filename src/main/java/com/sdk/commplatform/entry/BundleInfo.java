/*
 * Public-field record; the price and product arrays are null until assigned.
 */
package com.sdk.commplatform.entry;

public class BundleInfo {
	public String bundleId;
	public String bundleName;
	public String desc;
	public Price[] price;
	public ProductInfo[] product;
}
