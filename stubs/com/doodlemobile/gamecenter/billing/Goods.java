/*
 * Stand-in for the game-center SDK's com.doodlemobile.gamecenter.billing.Goods: one product on sale;
 * the app's subclass hands the goods over when a purchase of it succeeds.
 */
package com.doodlemobile.gamecenter.billing;

import com.doodlemobile.gamecenter.billing.util.Purchase;

public abstract class Goods {
    private final String productId;

    public Goods(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public abstract void onPurchaseSuccess(Purchase purchase);
}
