/*
 * Defines the order table's name and column names and builds its CREATE TABLE statement in a
 * static block for OrderDbHelper.onCreate. _id is an autoincrementing key, so sorting by it
 * follows insertion order. product_price is declared double; orderId, product_id, product_name and
 * pay_description are text.
 */
package com.dorribex.jo.orderdb;

public final class OrderTable {
	public static final String TABLE_NAME = "OrderTable";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ORDER_ID = "orderId";
	public static final String COLUMN_PRODUCT_ID = "product_id";
	public static final String COLUMN_PRODUCT_NAME = "product_name";
	public static final String COLUMN_PRODUCT_PRICE = "product_price";
	public static final String COLUMN_PRODUCT_ORIGINAL_PRICE = "product_orginal_price";
	public static final String COLUMN_COUNT = "count";
	public static final String COLUMN_PAY_DESCRIPTION = "pay_description";

	public static final StringBuffer CREATE_TABLE_SQL = new StringBuffer();
	static {
		CREATE_TABLE_SQL.append("create table ").append(TABLE_NAME)
				.append("(").append(COLUMN_ID)
				.append(" INTEGER primary key autoincrement,")
				.append(COLUMN_ORDER_ID).append(" text,")
				.append(COLUMN_PRODUCT_ID).append(" text,")
				.append(COLUMN_PRODUCT_NAME).append(" text,")
				.append(COLUMN_PRODUCT_PRICE).append(" double,")
				.append(COLUMN_PAY_DESCRIPTION).append(" text").append(")");
	}
}
