/*
 * Stand-in for the game-center SDK's com.doodlemobile.gamecenter.billing.util.IabHelper, the helper
 * that talks to Google Play billing. Here it only consumes purchases: the consumed purchase is
 * reported on the main thread, as the real helper does after its background call.
 */
package com.doodlemobile.gamecenter.billing.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IabHelper {
    private boolean disposed;

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, boolean success);
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of.");
        }
        Log.i("IabHelper", "consume " + purchase);
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsumeFinished(purchase, true));
    }

    public void dispose() {
        disposed = true;
    }
}
