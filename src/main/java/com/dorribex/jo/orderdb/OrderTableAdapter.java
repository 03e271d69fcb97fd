/*
 * Maps payment records to and from rows of OrderTable through DbUtils. insertPayment writes a
 * Payment's trade number, product id, subject, amount and description. readPayment rebuilds a
 * Payment from those same five columns. The query methods sort by _id and close their cursor in a
 * finally block. They catch any exception, print it and return whatever they had gathered so far.
 */
package com.dorribex.jo.orderdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.Payment;

import java.util.ArrayList;

public final class OrderTableAdapter {

	private static final String TAG = "OrderTableAdapter";

	private static long insertBuyInfo(Context context, BuyInfo buyInfo) {
		Log.d(TAG, "insert record:" + buyInfo.toString());
		ContentValues insertValues = new ContentValues();
		insertValues.put(OrderTable.COLUMN_ORDER_ID, buyInfo.getSerial());
		insertValues.put(OrderTable.COLUMN_PRODUCT_ID, buyInfo.getProductId());
		insertValues.put(OrderTable.COLUMN_PRODUCT_NAME, buyInfo.getProductName());
		insertValues.put(OrderTable.COLUMN_PRODUCT_PRICE,
				buyInfo.getProductPrice());
		insertValues.put(OrderTable.COLUMN_PRODUCT_ORIGINAL_PRICE,
				buyInfo.getProductOrginalPrice());
		insertValues.put(OrderTable.COLUMN_COUNT, buyInfo.getCount());
		insertValues.put(OrderTable.COLUMN_PAY_DESCRIPTION,
				buyInfo.getPayDescription());
		return DbUtils.insert(context, OrderTable.TABLE_NAME, insertValues);
	}

	public static long insertPayment(Context context, Payment payment) {
		Log.d(TAG, "insert record:" + payment.toString());
		ContentValues insertValues = new ContentValues();
		// The trade number becomes orderId, the value that queryByOrderId and deleteByOrderId
		// match on.
		insertValues.put(OrderTable.COLUMN_ORDER_ID, payment.getTradeNo());
		insertValues.put(OrderTable.COLUMN_PRODUCT_ID, payment.getProductId());
		insertValues.put(OrderTable.COLUMN_PRODUCT_NAME, payment.getSubject());
		insertValues.put(OrderTable.COLUMN_PRODUCT_PRICE, payment.getAmount());
		insertValues.put(OrderTable.COLUMN_PAY_DESCRIPTION, payment.getDesc());
		return DbUtils.insert(context, OrderTable.TABLE_NAME, insertValues);
	}

	/**
	 * If several rows share the order id, each is read in turn and the last one, with the highest
	 * _id, is returned. Returns null when no row matches or the database cannot be opened.
	 */
	public static Payment queryByOrderId(Context context, String orderId) {
		Payment payment = null;
		Cursor cursor = null;
		try {
			cursor = DbUtils.query(context, OrderTable.TABLE_NAME, null,
					OrderTable.COLUMN_ORDER_ID + " = ?",
					new String[] { orderId }, null, null, OrderTable.COLUMN_ID);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					payment = readPayment(cursor);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return payment;
	}

	/**
	 * Reads from the cursor's current row by column name; the caller positions the cursor and
	 * keeps it open. The amount is read with getDouble to match the column's double type.
	 */
	private static Payment readPayment(Cursor cursor) {
		Payment payment = new Payment();
		payment.setTradeNo(cursor.getString(cursor
				.getColumnIndex(OrderTable.COLUMN_ORDER_ID)));
		payment.setProductId(cursor.getString(cursor
				.getColumnIndex(OrderTable.COLUMN_PRODUCT_ID)));
		payment.setSubject(cursor.getString(cursor
				.getColumnIndex(OrderTable.COLUMN_PRODUCT_NAME)));
		payment.setAmount(cursor.getDouble(cursor
				.getColumnIndex(OrderTable.COLUMN_PRODUCT_PRICE)));
		payment.setDesc(cursor.getString(cursor
				.getColumnIndex(OrderTable.COLUMN_PAY_DESCRIPTION)));
		return payment;
	}

	/**
	 * Returns an empty list, never null, when the table is empty or the query fails. If a failure
	 * happens partway through, the rows read before it are kept.
	 */
	public static ArrayList<Payment> queryAll(Context context) {
		ArrayList<Payment> list = new ArrayList<Payment>();
		Cursor cursor = null;
		try {
			cursor = DbUtils.query(context, OrderTable.TABLE_NAME, null, null,
					null, null, null, OrderTable.COLUMN_ID);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						list.add(readPayment(cursor));
						cursor.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Removes every row with this order id and returns how many were removed, or -1 if the
	 * database could not be opened.
	 */
	public static long deleteByOrderId(Context context, String orderId) {
		Log.d(TAG, "deleteByOrderId: " + orderId);
		return DbUtils.delete(context, OrderTable.TABLE_NAME,
				OrderTable.COLUMN_ORDER_ID + "= ?", new String[] { orderId });
	}

	private static long deleteAll(Context context) {
		Log.d(TAG, "delete");
		return DbUtils.delete(context, OrderTable.TABLE_NAME, null, null);
	}

	
}
