/*
 * Stand-in for the game-center SDK's com.doodlemobile.gamecenter.billing.Store (Google Play in-app
 * billing). No Play store is reached and nothing is charged: every purchase is answered unpaid.
 * Only code among the tests sets its private flag paid; then a purchase is paid, consumed through
 * the listener handed to Platform, and its goods' onPurchaseSuccess is called.
 */
package com.doodlemobile.gamecenter.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.gamecenter.fullscreen.Resources;

public class Store {
    private static final String TAG = "Store";
    /** Request code of the Play purchase screen's result. */
    public static final int RC_REQUEST = 10001;
    private static boolean paid;
    private final Goods[] goods;
    private final IabHelper helper = new IabHelper();

    /** base64EncodedPublicKey would verify Play's purchase signatures; nothing is signed here. */
    public Store(Activity activity, String base64EncodedPublicKey, Goods[] goods) {
        this.goods = goods;
        Log.i(TAG, "created with " + goods.length + " goods");
    }

    public void purchase(String productId) {
        for (final Goods g : goods) {
            if (g.getProductId().equals(productId)) {
                if (!paid) {
                    Log.i(TAG, productId + ": not paid");
                    return;
                }
                Log.i(TAG, productId + ": paid");
                Resources.InAppBillingStartConsumeListener consume = Platform.getInAppBillingStartConsumeListener();
                if (consume != null) {
                    consume.onInAppBillingStartConsume(helper, new Purchase(productId), (purchase, success) -> {
                        if (success) {
                            g.onPurchaseSuccess(purchase);
                        }
                    });
                }
                return;
            }
        }
        Log.i(TAG, productId + ": no such goods");
    }

    /** Takes the result of its own purchase screen only. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean mine = requestCode == RC_REQUEST;
        Log.i(TAG, "activity result " + requestCode + (mine ? " taken" : " passed on"));
        return mine;
    }

    public void onDestroy() {
        helper.dispose();
        Log.i(TAG, "destroyed");
    }
}
