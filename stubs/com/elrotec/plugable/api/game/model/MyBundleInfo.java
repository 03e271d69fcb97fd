/*
 * Stand-in for the game plugin API shipped inside plugin APKs (com.elrotec.plugable.api):
 * the real class comes with the plugin that the elrotec framework loads. Data only.
 */
package com.elrotec.plugable.api.game.model;

public class MyBundleInfo {
	public BundleInfo bundleInfo;
	public int status;
	public long subTime;
	public long unSubTime;
	public long subExpireTime;
}
