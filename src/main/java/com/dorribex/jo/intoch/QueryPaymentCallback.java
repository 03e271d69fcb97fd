/*
 * Handles one Commplatform payment query started by InTouchPay.queryPendingPayments. A zero
 * response with a known trade number looks up the stored order, posts its product id to the
 * notifier on the UI thread and deletes the row; three specific error codes delete the row without
 * notifying; any other code only logs and keeps the row for a later query.
 */
package com.dorribex.jo.intoch;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.single.pack.notifier.Notifier;
import com.dorribex.jo.orderdb.OrderTableAdapter;
import com.s1.lib.config.DebugConfig;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.PaymentState;

final class QueryPaymentCallback extends CallbackListener
{
    final InTouchPay owner;
    final Activity activity;
    final Notifier notifier;

    QueryPaymentCallback(final InTouchPay owner, final Activity activity, final Notifier notifier)
    {
        this.owner = owner;
        this.activity = activity;
        this.notifier = notifier;
    }

    @Override
    public final void callback(int responseCode, Object result)
    {
        // The result must be a PaymentState or null, or this cast throws.
        PaymentState state = (PaymentState) result;
        Log.i("InTouchPay", "queryPayment responseCode = " + responseCode + " state:" + state);
        if (responseCode == 0)
        {
            if (state == null || TextUtils.isEmpty(state.getTradeNo()))
            {
                return;
            }
            String tradeNo = state.getTradeNo();
            // A trade number with no stored row is ignored, so a repeat answer after the row is
            // deleted does not notify again.
            Payment payment = OrderTableAdapter.queryByOrderId(activity, tradeNo);
            if (payment != null)
            {
                String productId = payment.getProductId();
                if (activity != null)
                {
                    activity.runOnUiThread(new PaymentNotifyTask(this, productId));
                }
                OrderTableAdapter.deleteByOrderId(activity, tradeNo);
            }
        }
        else if (responseCode != -19032 && responseCode != -18003 && responseCode != -10)
        {
            String msg = "queryPayment responseCode = " + responseCode + " state:" + state;
            if (DebugConfig.debug && msg != null)
            {
                Log.d("InTouchPay", msg.toString());
            }
        }
        else
        {
            // For these three codes the row is removed without notifying, so the order is not
            // queried again.
            if (state == null || TextUtils.isEmpty(state.getTradeNo()))
            {
                return;
            }
            String tradeNo = state.getTradeNo();
            OrderTableAdapter.deleteByOrderId(activity, tradeNo);
        }
    }
}
