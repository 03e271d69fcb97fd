/*
 * Receives the result of Commplatform.UniPayExt for one order, maps it to a PayResult of 0 or -1
 * for the listener, then deletes that order's row so queryPendingPayments will not ask about it
 * again.
 */
package com.dorribex.jo.intoch;

import android.app.Activity;
import android.util.Log;

import com.ixlavik.single.pack.entity.PayResult;
import com.ixlavik.single.pack.notifier.PayResultListener;
import com.dorribex.jo.orderdb.OrderTableAdapter;
import com.s1.lib.config.DebugConfig;
import com.sdk.commplatform.CallbackListener;

final class UniPayCallback extends CallbackListener
{
    final InTouchPay owner;
    final String productId;
    final PayResultListener listener;
    final Activity activity;
    final String tradeNo;

    UniPayCallback(final InTouchPay owner, final String productId, final PayResultListener listener, final Activity activity, final String tradeNo)
    {
        this.owner = owner;
        this.productId = productId;
        this.listener = listener;
        this.activity = activity;
        this.tradeNo = tradeNo;
    }

    @Override
    public final void callback(int code, Object result)
    {
        String msg = "UniPayExt code:" + code;
        if (DebugConfig.debug && msg != null)
        {
            Log.d("InTouchPay", msg.toString());
        }
        if (code == 0)
        {
            if (listener != null)
            {
                // Unlike the other results in this package, the method id here is the literal 222,
                // not DynamicPayment.METHOD_ID.
                listener.onPayNotify(new PayResult(0, "ok", productId, 222, 1));
            }
        }
        else
        {
            if (listener != null)
            {
                listener.onPayNotify(new PayResult(-1, "failed", productId, 222, 1));
            }
        }
        // The row is removed whatever the code, including after a failure.
        OrderTableAdapter.deleteByOrderId(activity, tradeNo);
    }
}
