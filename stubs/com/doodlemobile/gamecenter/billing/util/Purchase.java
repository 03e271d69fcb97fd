/*
 * Stand-in for the game-center SDK's com.doodlemobile.gamecenter.billing.util.Purchase: a paid
 * in-app purchase of one product.
 */
package com.doodlemobile.gamecenter.billing.util;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase(" + sku + ")";
    }
}
