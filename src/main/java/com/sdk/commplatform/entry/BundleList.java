/*
 * One page of items of type T, together with a total count.
 */
package com.sdk.commplatform.entry;

import java.util.List;

public class BundleList<T> {
	public int totalCount;
	public List<T> bundleList;
}
