/*
 * Posted to the UI thread by queryPendingPayments when no stored orders exist, and reports error
 * -1 to the notifier if one was given.
 */
package com.dorribex.jo.intoch;

import com.ixlavik.single.pack.notifier.Notifier;

final class QueryFailedTask implements Runnable
{
    final InTouchPay owner;
    final Notifier notifier;

    QueryFailedTask(final InTouchPay owner, final Notifier notifier)
    {
        this.owner = owner;
        this.notifier = notifier;
    }

    @Override
    public final void run()
    {
        if (notifier != null)
        {
            notifier.onError(-1, "query failed");
        }
    }
}
