/*
 * Posted to the UI thread by QueryPaymentCallback to give one settled order's product id to that
 * callback's notifier, if it has one.
 */
package com.dorribex.jo.intoch;

final class PaymentNotifyTask implements Runnable
{
    final QueryPaymentCallback parent;
    final String productId;

    PaymentNotifyTask(QueryPaymentCallback parent, String productId)
    {
        this.parent = parent;
        this.productId = productId;
    }

    @Override
    public final void run()
    {
        if (parent.notifier != null)
        {
            parent.notifier.onNotify(productId);
        }
    }
}
