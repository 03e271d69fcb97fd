/*
 * Drives a purchase through two asynchronous stages and recovers unfinished ones. createOrder
 * finds the product in ProductCache and asks Ixlavik for a server order; CreateOrderCallback then
 * calls payOrder, which builds a Payment, stores the order in the local OrderTable and starts the
 * charge through Commplatform, with the result arriving in UniPayCallback. queryPendingPayments
 * asks Commplatform about each stored order, and QueryPaymentCallback reports and removes settled
 * ones. Product lookups need ProductCache to be loaded first.
 */
package com.dorribex.jo.intoch;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.android.Ixlavik;
import com.ixlavik.single.pack.entity.PayResult;
import com.ixlavik.single.pack.notifier.Notifier;
import com.ixlavik.single.pack.notifier.PayResultListener;
import com.dorribex.jo.intoch.entity.ProductInfo;
import com.dorribex.jo.orderdb.DbUtils;
import com.dorribex.jo.orderdb.OrderTableAdapter;
import com.s1.lib.config.DebugConfig;
import com.s1.lib.config.RegionConfig;
import com.s1.lib.internal.ConfigManager;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.sdk.commplatform.Commplatform;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.QueryPayment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class InTouchPay
{
    private static final String TAG = "InTouchPay";

    /**
     * Wraps the code and message in a PayResult tagged with this method's id; with a null listener
     * the result is dropped.
     */
    static void notifyPayResult(final int code, final String msg, final String subject, final PayResultListener listener)
    {
        if (listener != null)
        {
            listener.onPayNotify(new PayResult(code, msg, subject, DynamicPayment.METHOD_ID, 1));
        }
    }

    // Creates an order on the server; payment starts once the order is created
    public final void createOrder(final Activity activity, final String productId, final PayResultListener listener)
    {
        // If the cache was never loaded this returns null and starts a product fetch, so a
        // purchase made before the list arrives ends with the not-found result.
        ProductInfo product = ProductCache.findProduct(activity, productId);
        if (product == null)
        {
            if (DebugConfig.debug)
            {
                Log.d(TAG, "can't found product");
            }
            String msg = "can't found product " + productId;
            notifyPayResult(-1, msg, productId, listener);
            return;
        }

        final Map<String, String> orderParams = new HashMap<String, String>();
        orderParams.put("currency", product.currency);
        orderParams.put("charge_amount", String.valueOf(product.amount));
        orderParams.put("app_id", (new StringBuilder()).append(ConfigManager.getInstance().getValue("intouch_app_id")).toString());

        // Returns before paying; the order parameters reach CreateOrderCallback, which continues
        // in payOrder.
        Ixlavik.createOrder(activity, DynamicPayment.METHOD_ID, productId, null, orderParams, null, 1.0F, new CreateOrderCallback(this, activity, productId, listener));
    }

    // Queries every pending payment; the notifier receives the product id of each completed one
    public final void queryPendingPayments(final Activity activity, final Notifier notifier)
    {
        // Rows come from saveOrderRecord and are removed when a pay call fails to start, when
        // UniPayCallback fires or when a query settles them.
        ArrayList<Payment> orderList = OrderTableAdapter.queryAll(activity);
        // No stored orders is reported to the notifier as a query failure on the UI thread; with a
        // null activity nothing is reported.
        if (orderList == null || orderList.isEmpty())
        {
            if (activity != null)
            {
                activity.runOnUiThread(new QueryFailedTask(this, notifier));
                return;
            }
        }
        else
        {
            for (Payment payment : orderList)
            {
                Log.i(TAG, "queryPayment payment = " + payment.getTradeNo());
                if (payment != null)
                {
                    QueryPayment qpayment = new QueryPayment();
                    qpayment.setTradeNo(payment.getTradeNo());
                    qpayment.setThirdAppId(ConfigManager.getInstance().getString("intouch_app_id"));
                    // Each query answers separately in its own QueryPaymentCallback, so the
                    // notifier can be called once per settled order.
                    Commplatform.getInstance().queryPayment(qpayment, activity, new QueryPaymentCallback(this, activity, notifier));
                }
            }
        }
    }

    /**
     * Second stage of createOrder: order.id becomes the trade number, and the product is found by
     * payConfig.intouch.intouch_charge_id, falling back to identifier when that is missing or
     * empty.
     */
    void payOrder(Activity activity, String productId, Map<String, Object> payParams, PayResultListener listener)
    {
        String orderId = (String) payParams.get("order.id");
        String identifier = (String) payParams.get("identifier");
        @SuppressWarnings("unchecked")
        Map<String, Object> config = (Map<String, Object>) payParams.get("payConfig");
        String chargeId = null;
        // config is reused for the inner intouch map; a missing level at either step leaves
        // chargeId null.
        if ((config != null) && ((config = (Map<String, Object>) config.get("intouch")) != null))
        {
            chargeId = (String) config.get("intouch_charge_id");
        }
        // the returned charge id may be empty, use the identifier instead
        ProductInfo product = ProductCache.findProduct(activity, TextUtils.isEmpty(chargeId) ? identifier : chargeId);
        if (product == null)
        {
            if (DebugConfig.debug)
            {
                Log.e(TAG, "can't found product");
            }
            if (listener != null)
            {
                listener.onPayNotify(new PayResult(-1, "can't found product", productId, DynamicPayment.METHOD_ID, 1));
            }
            return;
        }

        // payment data for current pay session
        final Payment payment = new Payment();
        payment.setAmount(product.amount);
        payment.setCurrency(product.currency);
        payment.setDesc(product.description);
        payment.setNote(orderId);
        payment.setProductId(product.productId);
        // The callback URL is picked by region code; AS and every unlisted code share one
        // endpoint.
        String countryCode = RegionConfig.getRegion(activity);
        if (countryCode.equals("AF"))
        {
            payment.setNotifyURL("http://af-feed.notify.example/pay_callback");
        }
        else if (countryCode.equals("ME"))
        {
            payment.setNotifyURL("http://me-feed.notify.example/pay_callback");
        }
        else if (countryCode.equals("SA"))
        {
            payment.setNotifyURL("http://usa-feed.notify.example/pay_callback");
        }
        else if (countryCode.equals("AS"))
        {
            payment.setNotifyURL("http://asia-feed.notify.example/pay_callback");
        }
        else
        {
            payment.setNotifyURL("http://asia-feed.notify.example/pay_callback");
        }
        payment.setSubject(product.title);
        payment.setTradeNo(orderId);   // 商户订单号

        // Stored before the pay call so queryPendingPayments can ask about it later; identifier,
        // not productId, goes into the product id column.
        saveOrderRecord(activity, identifier, orderId, product);

        com.sdk.commplatform.CallbackListener callback = new UniPayCallback(this, productId, listener, activity, orderId);
        int ret = Commplatform.getInstance().UniPayExt(payment, activity, callback);

        // Removing the record keeps an order that never started out of later queries.
        if (ret != 0)   // non-zero: the pay call could not be started
        {
            OrderTableAdapter.deleteByOrderId(activity, orderId);
            notifyPayResult(-1, "pay call failed", productId, listener);
        }
    }


    /**
     * Writes one OrderTable row keyed by the trade number; the Payment only gathers the fields,
     * and productId here holds the identifier passed by payOrder, which QueryPaymentCallback later
     * hands to the notifier.
     */
    private static void saveOrderRecord(Activity activity, String productId, String orderId, ProductInfo product)
    {
        final Payment payment = new Payment();
        payment.setAmount(product.amount);
        payment.setCurrency(product.currency);
        payment.setDesc(product.description);
        payment.setProductId(productId);
        payment.setSubject(product.title);
        payment.setTradeNo(orderId);   // 商户订单号

        // save order record to DB
        Log.d("OrderTableAdapter", "insert record:" + payment.toString());
        ContentValues values = new ContentValues();
        values.put("orderId", payment.getTradeNo());
        values.put("product_id", payment.getProductId());
        values.put("product_name", payment.getSubject());
        values.put("product_price", payment.getAmount());
        values.put("pay_description", payment.getDesc());
        DbUtils.insert(activity, "OrderTable", values);
    }

    /**
     * Posts an ERROR plugin result to the UI thread via PluginErrorTask; a null activity drops it.
     */
    private void sendPluginError(Activity activity, PluginResultHandler pluginCallback, Object result)
    {
        if (activity != null)
        {
            activity.runOnUiThread(new PluginErrorTask(this, pluginCallback, result));
        }
    }

    /**
     * Same as sendPluginError, but with an OK status via PluginOkTask.
     */
    private void sendPluginOk(Activity activity, PluginResultHandler pluginCallback, Object result)
    {
        if (activity != null)
        {
            activity.runOnUiThread(new PluginOkTask(this, pluginCallback, result));
        }
    }
}
