/*
 * Bridges the order-creation callback from Ixlavik.createOrder back into InTouchPay: a created
 * order is handed to payOrder with the caller's activity, product and listener, and a failure goes
 * straight to the listener as a -1 result.
 */
package com.dorribex.jo.intoch;

import android.app.Activity;
import android.util.Log;

import com.ixlavik.android.Ixlavik;
import com.ixlavik.single.pack.entity.PayResult;
import com.ixlavik.single.pack.notifier.PayResultListener;

import java.util.Map;

final class CreateOrderCallback implements Ixlavik.OrderCallback
{
    final InTouchPay owner;
    final Activity activity;
    final String productId;
    final PayResultListener listener;

    CreateOrderCallback(final InTouchPay owner, final Activity activity, final String productId, final PayResultListener listener)
    {
        this.owner = owner;
        this.activity = activity;
        this.productId = productId;
        this.listener = listener;
    }

    @Override
    public final void onOrderCreated(Map<String, Object> payParams)
    {
        // The parameters must hold an order.id entry, because payOrder reads the same key as the
        // trade number.
        Log.i("platformOrderId:", payParams.get("order.id").toString());
        owner.payOrder(activity, productId, payParams, listener);
    }

    @Override
    public final void onFailed(String errMsg)
    {
        if (listener != null)
        {
            listener.onPayNotify(new PayResult(-1, "create order failed", productId, DynamicPayment.METHOD_ID, 1));
        }
    }
}
