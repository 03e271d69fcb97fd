/*
 * Round trip through the order table: inserting payments, looking one up by trade number, listing
 * all rows and deleting by trade number, with the database singleton reset first.
 */
package com.dorribex.jo.orderdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sdk.commplatform.entry.Payment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderTableAdapterTest {

	private static void insert(Context context, String tradeNo, String productId) {
		Payment payment = new Payment();
		payment.setTradeNo(tradeNo);
		payment.setProductId(productId);
		payment.setSubject("Gold");
		payment.setAmount(1.5);
		OrderTableAdapter.insertPayment(context, payment);
	}

	@Test
	public void insertQueryAndDelete() throws Exception {
		// Clearing the static instance makes the table get created in this test's application.
		Field holder = DatabaseHolder.class.getDeclaredField("instance");
		holder.setAccessible(true);
		holder.set(null, null);
		Context context = RuntimeEnvironment.getApplication();
		insert(context, "T1", "gold_1");
		insert(context, "T2", "gold_2");
		// A repeated trade number adds a second row instead of replacing the first.
		insert(context, "T1", "gold_3");

		Payment payment = OrderTableAdapter.queryByOrderId(context, "T1");
		// Of the two T1 rows, the later one, gold_3, is returned.
		assertEquals("gold_3", payment.getProductId());
		assertEquals("Gold", payment.getSubject());
		assertEquals(1.5, payment.getAmount(), 0);
		assertNull(OrderTableAdapter.queryByOrderId(context, "T9"));
		assertEquals(3, OrderTableAdapter.queryAll(context).size());

		// deleteByOrderId returns the number of rows removed, here both T1 rows.
		assertEquals(2, OrderTableAdapter.deleteByOrderId(context, "T1"));
		List<Payment> left = OrderTableAdapter.queryAll(context);
		assertEquals(1, left.size());
		assertEquals("T2", left.get(0).getTradeNo());
	}
}
