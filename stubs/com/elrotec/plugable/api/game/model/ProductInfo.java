/*
 * Stand-in for the game plugin API shipped inside plugin APKs (com.elrotec.plugable.api):
 * the real class comes with the plugin that the elrotec framework loads. Data only.
 */
package com.elrotec.plugable.api.game.model;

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
