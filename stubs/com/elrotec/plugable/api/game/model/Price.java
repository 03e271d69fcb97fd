/*
 * Stand-in for the game plugin API shipped inside plugin APKs (com.elrotec.plugable.api):
 * the real class comes with the plugin that the elrotec framework loads. Data only.
 */
package com.elrotec.plugable.api.game.model;

public class Price {
	public String priceObjId;
	public double price;
	public String currency;
	public int chargeMode;
	public boolean autoRenew;
}
