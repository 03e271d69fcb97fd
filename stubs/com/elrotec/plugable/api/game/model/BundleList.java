/*
 * Stand-in for the game plugin API shipped inside plugin APKs (com.elrotec.plugable.api):
 * the real class comes with the plugin that the elrotec framework loads. Data only.
 */
package com.elrotec.plugable.api.game.model;

import java.util.List;

public class BundleList<T> {
	public int totalCount;
	public List<T> bundleList;
}
