/*
 * One page of gift items of type T, together with their total count.
 */
package com.sdk.commplatform.entry;

import java.util.List;

public class GiftList<T> {
	public int totalCount;
	public List<T> giftList;
}
