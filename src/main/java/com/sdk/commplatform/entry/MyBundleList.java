/*
 * Holds only a list of T and no total count, unlike BundleList.
 */
package com.sdk.commplatform.entry;

import java.util.List;

public class MyBundleList<T> {
	public List<T> bundleList;
}
