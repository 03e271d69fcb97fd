/*
 * Stand-in for the game plugin API shipped inside plugin APKs (com.elrotec.plugable.api):
 * the real class comes with the plugin that the elrotec framework loads. Data only.
 */
package com.elrotec.plugable.api.game.model;

public class PayResultInfo {
	public boolean isSuccess;
	public String orderSerial;
	public String goodsId;
	public String goodsName;
	public int goodsCount;
	public String payDescription;
}
