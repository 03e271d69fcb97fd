/*
 * Platform calls this when a purchase is to be consumed. It starts asynchronous consumption
 * through the supplied IabHelper, and the supplied listener receives the outcome.
 */
package com.solriTor.football;

import android.util.Log;

import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.gamecenter.fullscreen.Resources;

class InAppBillingConsumeListener implements Resources.InAppBillingStartConsumeListener {
    final footballTV activity;

    InAppBillingConsumeListener(footballTV activity) {
        this.activity = activity;
    }

    @Override
    public void onInAppBillingStartConsume(final IabHelper mHelper, final Purchase purchase, final IabHelper.OnConsumeFinishedListener mConsumeFinishedlistener) {
        Log.i("InAppBillingStartConsume", "Starting Consume, but connect server first.");

        try {
            // Any null argument ends the call with a log line instead of a consume request, so
            // that purchase is left unconsumed.
            if (mHelper == null || purchase == null || mConsumeFinishedlistener == null) {
                Log.i("DoodleStore", "StartConsumeListener failed, mHelper = " + mHelper + ", purchase = " + purchase + ", mConsumeFinishedlistener = " + mConsumeFinishedlistener);
            } else {
                mHelper.consumeAsync(purchase, mConsumeFinishedlistener);
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from consumeAsync is printed and swallowed, so the Platform
            // caller sees a normal return.
            e.printStackTrace();
        }
    }
}
