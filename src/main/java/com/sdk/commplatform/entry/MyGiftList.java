/*
 * One page of gifts of type T, together with a total count.
 */
package com.sdk.commplatform.entry;

import java.util.List;

public class MyGiftList<T> {
	public int totalCount;
	public List<T> giftList;
}
