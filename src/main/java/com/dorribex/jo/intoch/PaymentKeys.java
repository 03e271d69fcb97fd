/*
 * Holds the string keys of payment request parameters as constants of the nested ParamNames
 * interface, where fields are implicitly public, static and final.
 */
package com.dorribex.jo.intoch;

public final class PaymentKeys {

	public interface ParamNames {
		String USER_ID = "userID";
		String APP_ID = "applicationID";
		String AMOUNT = "amount";
		String PRODUCT_NAME = "productName";
		String PRODUCT_DESC = "productDesc";
		String REQUEST_ID = "requestId";
		String USER_NAME = "userName";
		String SIGN = "sign";
		String NOTIFY_URL = "notifyUrl";

		String SERVICE_CATALOG = "serviceCatalog";
		String SHOW_LOG = "showLog";
		String SCREEN_ORIENT = "screentOrient";
		String SDK_CHANNEL = "sdkChannel";
		String URL_VER = "urlver";
	}

}
