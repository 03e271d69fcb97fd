/*
 * Stand-in for the game plugin API shipped inside plugin APKs (com.elrotec.plugable.api):
 * the real class comes with the plugin that the elrotec framework loads. Data only.
 */
package com.elrotec.plugable.api.game.model;

public class MyGiftInfo {
	public String giftId;
	public String giftName;
	public String briefDesc;
	public String detailDesc;
	public String propertyId;
	public int type;
	public int percent;
	public long expireTime;
	public long validTime;
}
