/*
 * Stand-in for the game plugin API shipped inside plugin APKs (com.elrotec.plugable.api):
 * the real class comes with the plugin that the elrotec framework loads. Data only.
 */
package com.elrotec.plugable.api.game.model;

public class SkuDetail {
	public String productId;
	public String title;
	public String description;
	public String price;
	public double price_amount;
	public String price_currency_code;
}
