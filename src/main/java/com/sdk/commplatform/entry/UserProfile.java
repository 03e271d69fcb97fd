/*
 * Public fields for a user's ids, names, portrait, and VIP package, status and type.
 */
package com.sdk.commplatform.entry;

public class UserProfile {
	public String uid;
	public String accountName;
	public String nickName;
	public String portrait;
	public String vipPkgName;
	public int vipStatus;
	public int vipType;
}
