/*
 * Stand-in for the game plugin API shipped inside plugin APKs (com.elrotec.plugable.api):
 * the real class comes with the plugin that the elrotec framework loads. Data only.
 */
package com.elrotec.plugable.api.game.model;

public class UserProfile {
	public String uid;
	public String accountName;
	public String nickName;
	public String portrait;
	public String vipPkgName;
	public int vipStatus;
	public int vipType;
}
