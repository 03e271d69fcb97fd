/*
 * A subscribed bundle, with its status and three times held as longs.
 */
package com.sdk.commplatform.entry;

public class MyBundleInfo {
	public BundleInfo bundleInfo;
	public int status;
	public long subTime;
	public long unSubTime;
	public long subExpireTime;
}
