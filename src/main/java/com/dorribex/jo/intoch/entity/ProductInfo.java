package com.dorribex.jo.intoch.entity;

/**
 * One product of the store's list, as ProductCache keeps it.
 */
public class ProductInfo {
	public String productId;
	public double amount;
	public String priceDesc;
	public String currency;
	public String title;
	public String description;
}
