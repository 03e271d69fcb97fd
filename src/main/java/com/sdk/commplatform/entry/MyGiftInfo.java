/*
 * Public-field record of one gift; it is the item type of the MyGiftList that getMyGift delivers.
 */
package com.sdk.commplatform.entry;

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
